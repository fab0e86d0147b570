/*
 * Stand-in for the host's thread-local delegate executor factory: outside the host there is no
 * thread-local context to carry, so it hands the pool back as it is. It keeps the pools it handed
 * out, so that the host can wait for them once the services are disposed.
 */
package host;

import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class HostExecutorFactory implements ThreadLocalDelegateExecutorFactory
{
    private final List<ExecutorService> pools = new CopyOnWriteArrayList<ExecutorService>();

    @Override
    public ExecutorService createExecutorService(final ExecutorService delegate)
    {
        pools.add(delegate);
        return delegate;
    }

    /** Waits for the shut-down pools to finish their tasks. */
    public void awaitTermination() throws InterruptedException
    {
        for (ExecutorService pool : pools) {
            pool.awaitTermination(30, TimeUnit.SECONDS);
        }
    }
}
