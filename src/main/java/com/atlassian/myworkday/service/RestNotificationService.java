/*
 * Sends notifications to a linked application's REST API. createOrUpdate checks the user against a
 * fixed allow-list and then runs the work on a background pool. The worker sets the user on a
 * rebuilt notification and posts it as JSON through an authenticated application-link request. It
 * then parses the response body back into a Notification, and the returned Future holds that
 * result or the failure. destroy stops the pool.
 */
package com.atlassian.myworkday.service;

import com.atlassian.applinks.api.ApplicationLinkRequest;
import com.atlassian.applinks.api.ApplicationLinkResponseHandler;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.myworkday.model.Notification;
import com.atlassian.myworkday.model.NotificationBuilder;
import com.atlassian.myworkday.rest.JsonNotification;
import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;
import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;
import com.google.common.util.concurrent.Futures;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.DisposableBean;

public class RestNotificationService implements NotificationService, DisposableBean
{
    private final ApplicationLinkService applicationLinkService;
    private final ExecutorService executorService;

    public RestNotificationService(final ApplicationLinkService applicationLinkService,
                                  final ThreadLocalDelegateExecutorFactory threadLocalDelegateExecutorFactory)
    {
        this.applicationLinkService = applicationLinkService;

        // The cached pool starts threads on demand and reuses idle ones. The wrapper carries the
        // submitting thread's thread-local context into each task.
        this.executorService = threadLocalDelegateExecutorFactory
                .createExecutorService(Executors.newCachedThreadPool());
    }

    @Override
    public Future<Notification> createOrUpdate(final String username, final Notification notification)
    {
        if (!RestServiceUtils.isAllowedUser(username)) {
            // A disallowed user gets an already-failed future, so nothing is sent and get() throws
            // an ExecutionException that wraps this IllegalArgumentException.
            return Futures.immediateFailedFuture(new IllegalArgumentException("Username " + username + " is not allowed"));
        }

        return executorService.submit(new Callable<Notification>()
        {
            @Override
            public Notification call()
            {
                return createOrUpdateInternal(username, notification);
            }
        });
    }

    private Notification createOrUpdateInternal(final String username, final Notification notification)
    {
        // Rebuilds the notification with its user replaced by the username that passed the
        // allow-list check.
        final Notification newNotification = new NotificationBuilder(notification)
                .user(username)
                .createNotification();

        final ObjectMapper mapper = new ObjectMapper();

        try {
            // If no usable application link exists, this throws an IllegalStateException, which is
            // not caught here and becomes the future's failure.
            final ApplicationLinkRequest request = RestServiceUtils.getRequestFactory(applicationLinkService)
                    .createRequest(Request.MethodType.POST, "/rest/myworkday/1/notification");
            request.setRequestContentType("application/json");
            request.setRequestBody(mapper.writeValueAsString(new JsonNotification(newNotification)));

            return request.execute(new ApplicationLinkResponseHandler<Notification>() {

                @Override
                public Notification credentialsRequired(Response response) throws ResponseException
                {
                    throw new ResponseException("Credentials required");
                }

                @Override
                public Notification handle(Response response) throws ResponseException
                {
                    try {
                        // The user is passed as null rather than the caller's username. A body
                        // that fails to parse becomes a ResponseException.
                        return mapper.readValue(response.getResponseBodyAsStream(), JsonNotification.class)
                                .createNotification(null);
                    } catch (IOException e) {
                        throw new ResponseException(e);
                    }
                }
            });
        } catch (CredentialsRequiredException e) {
            // Each checked failure is rethrown unchecked, and the executor stores it as the cause
            // of the future's ExecutionException.
            throw new RuntimeException(e);
        } catch (ResponseException e) {
            throw new RuntimeException(e);
        } catch (JsonMappingException e) {
            // Jackson's mapping and generation exceptions extend IOException, so their clauses
            // must stay ahead of the IOException clause or the code will not compile.
            throw new RuntimeException(e);
        } catch (JsonGenerationException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void destroy() throws Exception
    {
        // Tasks already submitted still run, but a later createOrUpdate call for an allowed user
        // fails in submit with RejectedExecutionException.
        executorService.shutdown();
    }
}
