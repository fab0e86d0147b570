/*
 * Stand-in for the linked application's REST endpoint: a small HTTP server on a loopback port.
 * POST /rest/myworkday/1/workitem and /rest/myworkday/1/notification keep the posted JSON under its
 * user and its item's globalId and answer 200 with it; DELETE /rest/myworkday/1/workitem?user=&globalId=
 * removes the work item kept there (204), or answers 404 when there is none. It prints one line for
 * each request it answers.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Both contexts go through one answer method, each with its own path and map, so a longer path
 * under a context answers 404, and any method but POST, or DELETE on work items, answers 405. A
 * second POST for the same user and globalId replaces the kept JSON. A missing field still makes a
 * key: a post with no globalId is kept under its user, a newline and the text null.
 */
public class LinkedApplicationServer
{
    private static final String WORK_ITEM_PATH = "/rest/myworkday/1/workitem";
    private static final String NOTIFICATION_PATH = "/rest/myworkday/1/notification";

    private final Map<String, String> workItems = new ConcurrentHashMap<String, String>();
    private final Map<String, String> notifications = new ConcurrentHashMap<String, String>();
    private final List<String> answered = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public LinkedApplicationServer(final int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(WORK_ITEM_PATH, exchange -> answer(exchange, WORK_ITEM_PATH, workItems));
        server.createContext(NOTIFICATION_PATH, exchange -> answer(exchange, NOTIFICATION_PATH, notifications));
        server.start();
    }

    public String getUrl()
    {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public String getWorkItem(final String user, final String globalId)
    {
        return workItems.get(key(user, globalId));
    }

    public String getNotification(final String user, final String globalId)
    {
        return notifications.get(key(user, globalId));
    }

    /** One line per answered request: method, path with query, and status. */
    public List<String> getAnswered()
    {
        return answered;
    }

    private void answer(final HttpExchange exchange, final String path, final Map<String, String> kept) throws IOException
    {
        final String method = exchange.getRequestMethod();
        byte[] body = new byte[0];
        final int status;
        if (!exchange.getRequestURI().getPath().equals(path)) {
            status = 404;
        } else if (method.equals("POST")) {
            body = exchange.getRequestBody().readAllBytes();
            final String json = new String(body, StandardCharsets.UTF_8);
            final JsonNode posted = new ObjectMapper().readTree(json);
            kept.put(key(posted.path("user").getTextValue(), posted.path("item").path("globalId").getTextValue()), json);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            status = 200;
        } else if (method.equals("DELETE") && kept == workItems) {
            final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            status = workItems.remove(key(query.get("user"), query.get("globalId"))) != null ? 204 : 404;
        } else {
            status = 405;
        }
        final String line = method + " " + exchange.getRequestURI() + " " + status;
        answered.add(line);
        System.out.println(line);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> parseQuery(final String rawQuery)
    {
        final Map<String, String> query = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            final String[] nameAndValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                    nameAndValue.length < 2 ? "" : URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String key(final String user, final String globalId)
    {
        return user + "\n" + globalId;
    }
}
