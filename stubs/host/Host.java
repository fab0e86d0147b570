/*
 * Stand-in for the host program, doing its part and no more: it starts the linked application's
 * stand-in on a free loopback port, links to it, and creates the components that
 * atlassian-plugin.xml declares, handing them the components it imports. Then, as a calling
 * plug-in would, it creates or updates a work item and a notification, deletes the work item, and
 * disposes the services.
 *
 * Arguments: the requesting user, an item's globalId and a title.
 */
package host;

import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.myworkday.model.Item;
import com.atlassian.myworkday.model.Notification;
import com.atlassian.myworkday.model.WorkItem;
import com.atlassian.myworkday.service.NotificationService;
import com.atlassian.myworkday.service.WorkItemService;
import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.factory.DisposableBean;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Host
{
    public static void main(final String[] args) throws Exception
    {
        final String user = args[0];
        final String globalId = args[1];
        final String title = args[2];

        final LinkedApplicationServer server = new LinkedApplicationServer(0);
        final HostExecutorFactory executorFactory = new HostExecutorFactory();
        final Map<String, Object> imports = new HashMap<String, Object>();
        imports.put(ApplicationLinkService.class.getName(), new HostApplicationLinkService(
                new HostApplicationLinkService.Link(JiraApplicationType.class, "http://jira.example", server.getUrl(), true)));
        imports.put(ThreadLocalDelegateExecutorFactory.class.getName(), executorFactory);
        final Map<String, Object> components = loadComponents(imports);

        final WorkItemService workItemService = (WorkItemService) components.get(WorkItemService.class.getName());
        final NotificationService notificationService = (NotificationService) components.get(NotificationService.class.getName());
        final Item item = new Item(globalId, null, title, null, null, null);
        print(workItemService.createOrUpdate(user, new WorkItem(0, user, title, false, true, item)));
        print(notificationService.createOrUpdate(user, new Notification(0, user, null, title, null, System.currentTimeMillis(), item)));
        workItemService.delete(user, globalId);

        for (Object component : components.values()) {
            ((DisposableBean) component).destroy();
        }
        executorFactory.awaitTermination();
        server.stop();
    }

    private static void print(final Future<?> result) throws InterruptedException
    {
        try {
            System.out.println(result.get());
        } catch (ExecutionException e) {
            System.out.println(e.getCause().getMessage());
        }
    }

    /**
     * Creates each component of the descriptor with the imports that its constructor takes, and
     * registers it under its interface.
     */
    private static Map<String, Object> loadComponents(final Map<String, Object> imports) throws Exception
    {
        final Document descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(Host.class.getResourceAsStream("/atlassian-plugin.xml"));
        final Map<String, Object> components = new HashMap<String, Object>();
        final NodeList declared = descriptor.getElementsByTagName("component");
        for (int i = 0; i < declared.getLength(); i++) {
            final Element component = (Element) declared.item(i);
            final Constructor<?> constructor = Class.forName(component.getAttribute("class")).getConstructors()[0];
            final List<Object> arguments = new ArrayList<Object>();
            for (Class<?> parameterType : constructor.getParameterTypes()) {
                arguments.add(imports.get(parameterType.getName()));
            }
            components.put(component.getElementsByTagName("interface").item(0).getTextContent(),
                    constructor.newInstance(arguments.toArray()));
        }
        return components;
    }
}
