/*
 * Supplies executors that run tasks one at a time on threads from the given ThreadFactory.
 * newExecutor hands off to createSingleThreadExecutor, which wraps the pool so that callers cannot
 * reconfigure it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SingleThreadExecutorProvider implements ExecutorFactory {
    public SingleThreadExecutorProvider(ExecutorConfig executorConfig) {
    }

    @Override
    public final ExecutorService newExecutor(ThreadFactory threadFactory, int i) {
        return createSingleThreadExecutor(1, threadFactory, 1);
    }

    // The size arguments are ignored; the pool always has a single thread that may time out.
    public static final ExecutorService createSingleThreadExecutor(int i, ThreadFactory threadFactory, int j) {
        // Core and maximum size are both 1 and the LinkedBlockingQueue is unbounded, so extra
        // tasks wait in order instead of starting threads or being rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // The only thread ends after 60 idle seconds, so an idle executor holds no thread, and the
        // next task starts a new one.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides ThreadPoolExecutor's setters, so the pool sizes and timeout set above
        // cannot be changed through the returned service.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
