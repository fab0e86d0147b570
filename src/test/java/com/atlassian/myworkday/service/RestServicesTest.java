/*
 * Runs RestWorkItemService and RestNotificationService against a LinkedApplicationServer on a
 * loopback port, reached through HostApplicationLinkService links whose requests go to that
 * server's URL. Each test gets a fresh server from startServer, and stopServer stops it. Tests
 * whose calls return no result to wait on shut the services down with destroy and wait on
 * executorFactory before inspecting the server. Results and failures otherwise come back through
 * the returned futures.
 */
package com.atlassian.myworkday.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.applinks.api.application.confluence.ConfluenceApplicationType;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.myworkday.model.Item;
import com.atlassian.myworkday.model.Notification;
import com.atlassian.myworkday.model.WorkItem;

import host.HostApplicationLinkService;
import host.HostApplicationLinkService.Link;
import host.HostExecutorFactory;
import host.LinkedApplicationServer;

import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RestServicesTest
{
    /**
     * JUnit 4 creates a new test instance for each test method, so the pools that awaitTermination
     * waits on are only those this test created.
     */
    private final HostExecutorFactory executorFactory = new HostExecutorFactory();
    private LinkedApplicationServer server;
    private HostApplicationLinkService linkService;

    @Before
    public void startServer() throws Exception
    {
        server = new LinkedApplicationServer(0);
        // The display URL is only a label here; createRequest appends each request path to the
        // server's URL instead.
        linkService = new HostApplicationLinkService(new Link(JiraApplicationType.class, "http://jira.example", server.getUrl(), true));
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    private static WorkItem workItem(final String globalId)
    {
        return new WorkItem(3, "someone", "Review", true, false,
                new Item(globalId, "icon", "Fix it", "http://jira.example/" + globalId, "jira-issue", "{\"a\":1}"));
    }

    /**
     * Returns the exception a failed future carries; a future that completes normally falls
     * through to the AssertionError, so every caller either gets a cause or fails.
     */
    private static Throwable causeOf(final java.util.concurrent.Future<?> future) throws InterruptedException
    {
        try {
            future.get();
        } catch (ExecutionException e) {
            return e.getCause();
        }
        throw new AssertionError("the future did not fail");
    }

    @Test
    public void createOrUpdateWorkItemPostsItForTheRequestingUser() throws Exception
    {
        // The item belongs to someone but is posted for jdoe; the asserts expect no user on the
        // returned item and the server to hold it under jdoe, so the requesting user decides where
        // it is kept.
        final WorkItem back = new RestWorkItemService(linkService, executorFactory).createOrUpdate("jdoe", workItem("PROJ-1")).get();

        assertNull(back.getUser());
        assertEquals("Review", back.getDescription());
        assertTrue(back.isCompleted());
        assertEquals("PROJ-1", back.getItem().getGlobalId());
        assertEquals("icon", back.getItem().getIconUrl());
        assertEquals("Fix it", back.getItem().getTitle());
        assertEquals("http://jira.example/PROJ-1", back.getItem().getUrl());
        assertEquals("jira-issue", back.getItem().getCategory());
        assertEquals("{\"a\":1}", back.getItem().getMetadata());
        assertNotNull(server.getWorkItem("jdoe", "PROJ-1"));
    }

    @Test
    public void deleteRemovesTheWorkItemWhoseGlobalIdNeedsEncoding() throws Exception
    {
        final RestWorkItemService service = new RestWorkItemService(linkService, executorFactory);
        // The id holds the query characters & and = and a space. Sent unencoded, the server's
        // parseQuery would split user=jdoe&globalId=A&b=c d into globalId A and a parameter b, and
        // the item would stay.
        service.createOrUpdate("jdoe", workItem("A&b=c d")).get();
        assertNotNull(server.getWorkItem("jdoe", "A&b=c d"));

        service.delete("jdoe", "A&b=c d");
        // delete's outcome is not waited on here; destroy has to come before awaitTermination so
        // the pool is shut down and waiting ends once the queued request is done.
        service.destroy();
        executorFactory.awaitTermination();

        assertNull(server.getWorkItem("jdoe", "A&b=c d"));
    }

    @Test
    public void deleteInternalOfAMissingWorkItemThrowsWithTheStatus()
    {
        try {
            // deleteInternal is called directly, so the server's 404 for an item it never stored
            // must surface as a RuntimeException whose message includes the status.
            new RestWorkItemService(linkService, executorFactory).deleteInternal("jdoe", "NONE-1");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("404"));
        }
    }

    @Test
    public void createOrUpdateNotificationPostsIt() throws Exception
    {
        final Notification notification = new Notification(0, null, "n-icon", "Assigned", "to you", 5,
                new Item("PROJ-2", "i-icon", "Item", "http://jira.example/PROJ-2", "jira-issue", null));

        final Notification back = new RestNotificationService(linkService, executorFactory).createOrUpdate("asmith", notification).get();

        assertEquals("Assigned", back.getTitle());
        assertEquals("to you", back.getDescription());
        assertEquals("n-icon", back.getIconUrl());
        assertEquals("PROJ-2", back.getItem().getGlobalId());
        assertEquals("i-icon", back.getItem().getIconUrl());
        assertEquals("Item", back.getItem().getTitle());
        assertEquals("http://jira.example/PROJ-2", back.getItem().getUrl());
        assertNotNull(server.getNotification("asmith", "PROJ-2"));
    }

    @Test
    public void usersOutsideTheAllowListReachNothing() throws Exception
    {
        final RestWorkItemService workItemService = new RestWorkItemService(linkService, executorFactory);
        final RestNotificationService notificationService = new RestNotificationService(linkService, executorFactory);

        // JDOE differs from the accepted jdoe only in case, so the user check is expected to be
        // case-sensitive; both refusals must arrive as the future's cause, not be thrown by
        // createOrUpdate.
        assertTrue(causeOf(workItemService.createOrUpdate("JDOE", workItem("PROJ-1"))) instanceof IllegalArgumentException);
        assertTrue(causeOf(notificationService.createOrUpdate("mallory", new Notification(0, null, null, null, null, 0,
                new Item("PROJ-1", null, null, null, null, null)))) instanceof IllegalArgumentException);
        workItemService.delete("mallory", "PROJ-1");
        workItemService.destroy();
        notificationService.destroy();
        executorFactory.awaitTermination();

        // The server logs every request it answers, 404s and 405s included, so an empty log shows
        // that none of the three refused calls sent anything.
        assertTrue(server.getAnswered().isEmpty());
    }

    @Test
    public void linkChoiceFollowsTheLookupOrder() throws Exception
    {
        // A request through a link with this URL gets a path such as
        // /elsewhere/rest/myworkday/1/workitem, which matches none of the server's contexts, so
        // nothing is stored; the asserts therefore show which link carried each request.
        final String elsewhere = server.getUrl() + "/elsewhere";

        // For Jira, the item is expected to arrive through the non-primary link even though the
        // primary one points elsewhere.
        new RestWorkItemService(new HostApplicationLinkService(
                new Link(JiraApplicationType.class, "http://jira.example", elsewhere, true),
                new Link(JiraApplicationType.class, "http://jira.dev.example", server.getUrl(), false)),
                executorFactory).createOrUpdate("jdoe", workItem("DEV-1")).get();
        assertNotNull(server.getWorkItem("jdoe", "DEV-1"));

        // For Confluence, the primary link, which comes second in the list, is the one expected to
        // carry the item.
        new RestWorkItemService(new HostApplicationLinkService(
                new Link(ConfluenceApplicationType.class, "http://wiki.example", elsewhere, false),
                new Link(ConfluenceApplicationType.class, "http://wiki.example", server.getUrl(), true)),
                executorFactory).createOrUpdate("jdoe", workItem("WIKI-1")).get();
        assertNotNull(server.getWorkItem("jdoe", "WIKI-1"));

        // With no link of any type, the failure is expected as an IllegalStateException inside the
        // future.
        assertTrue(causeOf(new RestWorkItemService(new HostApplicationLinkService(), executorFactory)
                .createOrUpdate("jdoe", workItem("NONE-1"))) instanceof IllegalStateException);
    }
}
