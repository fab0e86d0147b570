/*
 * Creates work items in a linked application through its REST API and asks it to delete them.
 * createOrUpdate and delete both check the user against a fixed allow-list and then run the remote
 * call on a shared background pool. Creation rebuilds the work item with the given user, posts it
 * as JSON, and parses the reply into a WorkItem held by the returned Future. Deletion sends a
 * DELETE whose query names the user and global id, and it reports nothing back. destroy stops the
 * pool.
 */
package com.atlassian.myworkday.service;

import com.atlassian.applinks.api.ApplicationLinkRequest;
import com.atlassian.applinks.api.ApplicationLinkResponseHandler;
import com.atlassian.applinks.api.ApplicationLinkService;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.myworkday.model.WorkItem;
import com.atlassian.myworkday.model.WorkItemBuilder;
import com.atlassian.myworkday.rest.JsonWorkItem;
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

public class RestWorkItemService implements WorkItemService, DisposableBean
{
    private final ApplicationLinkService applicationLinkService;
    private final ExecutorService executorService;

    public RestWorkItemService(final ApplicationLinkService applicationLinkService,
                               final ThreadLocalDelegateExecutorFactory threadLocalDelegateExecutorFactory)
    {
        this.applicationLinkService = applicationLinkService;

        // The cached pool is wrapped so that tasks see the submitting thread's thread-local
        // context, and threads are created on demand.
        this.executorService = threadLocalDelegateExecutorFactory
                .createExecutorService(Executors.newCachedThreadPool());
    }

    @Override
    public Future<WorkItem> createOrUpdate(final String username, final WorkItem workItem)
    {
        if (!RestServiceUtils.isAllowedUser(username)) {
            // Fails fast with an already-failed future, so no thread or request is used.
            return Futures.immediateFailedFuture(new IllegalArgumentException("Username " + username + " is not allowed"));
        }

        return executorService.submit(new Callable<WorkItem>()
        {
            @Override
            public WorkItem call()
            {
                // The arguments are passed work item first, in the reverse order from
                // createOrUpdate.
                return createWorkItemInternal(workItem, username);
            }
        });
    }

    private WorkItem createWorkItemInternal(final WorkItem workItem, final String username)
    {
        // The work item's user is replaced by the username that passed the allow-list check.
        final WorkItem newWorkItem = new WorkItemBuilder(workItem)
                .user(username)
                .createWorkItem();

        final ObjectMapper mapper = new ObjectMapper();

        try {
            // If no usable application link exists, this throws an IllegalStateException, which is
            // not caught here and becomes the future's failure.
            final ApplicationLinkRequest request = RestServiceUtils.getRequestFactory(applicationLinkService)
                    .createRequest(Request.MethodType.POST, "/rest/myworkday/1/workitem");
            request.setRequestContentType("application/json");
            request.setRequestBody(mapper.writeValueAsString(new JsonWorkItem(newWorkItem)));

            return request.execute(new ApplicationLinkResponseHandler<WorkItem>()
            {
                @Override
                public WorkItem credentialsRequired(Response response) throws ResponseException
                {
                    throw new ResponseException("Credentials required");
                }

                @Override
                public WorkItem handle(Response response) throws ResponseException
                {
                    try {
                        // The body is rebuilt with a null user rather than the caller's username,
                        // and a parse failure becomes a ResponseException.
                        return mapper.readValue(response.getResponseBodyAsStream(), JsonWorkItem.class).createWorkItem(null);
                    } catch (IOException e) {
                        throw new ResponseException(e);
                    }
                }
            });
        } catch (CredentialsRequiredException e) {
            // Checked failures are rethrown unchecked and reach the caller as the cause of an
            // ExecutionException from get().
            throw new RuntimeException(e);
        } catch (ResponseException e) {
            throw new RuntimeException(e);
        } catch (JsonMappingException e) {
            // These clauses must come before the IOException clause because both Jackson
            // exceptions extend it.
            throw new RuntimeException(e);
        } catch (JsonGenerationException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void delete(final String username, final String globalId)
    {
        if (!RestServiceUtils.isAllowedUser(username)) {
            // A disallowed user is ignored silently: nothing is sent and no error reaches the
            // caller.
            return;
        }

        // execute returns no handle, so a RuntimeException from deleteInternal stays on the worker
        // thread and the caller cannot tell whether the delete worked.
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                deleteInternal(username, globalId);
            }
        });
    }

    /**
     * Runs the DELETE synchronously on the calling thread. Because it is public, a direct caller
     * sees its RuntimeExceptions and bypasses the allow-list check.
     */
    public void deleteInternal(final String username, final String globalId)
    {
        try {
            // Both values are URL-encoded, so username "a b" and globalId "x&y" give
            // "?user=a+b&globalId=x%26y", and an ampersand in an id cannot split the query.
            final ApplicationLinkRequest request = RestServiceUtils.getRequestFactory(applicationLinkService)
                    .createRequest(Request.MethodType.DELETE, "/rest/myworkday/1/workitem?user=" + RestServiceUtils.urlEncode(username) +
                            "&globalId=" + RestServiceUtils.urlEncode(globalId));

            request.execute(new ApplicationLinkResponseHandler<Void>() {
                @Override
                public Void credentialsRequired(Response response) throws ResponseException
                {
                    throw new ResponseException("Credentials required");
                }

                @Override
                public Void handle(Response response) throws ResponseException
                {
                    if (!response.isSuccessful()) {
                        // A non-success status such as 404 with text "Not Found" becomes the
                        // message "404 - Not Found", which is then wrapped in a RuntimeException.
                        throw new ResponseException(response.getStatusCode() + " - " + response.getStatusText());
                    }
                    return null;
                }
            });
        } catch (CredentialsRequiredException e) {
            throw new RuntimeException(e);
        } catch (ResponseException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void destroy() throws Exception
    {
        // Queued creates and deletes still run, and later submit or execute calls are rejected
        // with RejectedExecutionException.
        executorService.shutdown();
    }
}
