/* Stand-in for the host's API, written from this plug-in's calls: only the members it uses. */
package com.atlassian.sal.api.executor;

import java.util.concurrent.ExecutorService;

public interface ThreadLocalDelegateExecutorFactory
{
    /** Wraps the delegate so that each task runs with the submitting thread's thread-local context. */
    ExecutorService createExecutorService(ExecutorService delegate);
}
