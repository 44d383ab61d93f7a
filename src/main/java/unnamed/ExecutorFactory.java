package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Makes executors whose threads come from the given factory.
 */
public interface ExecutorFactory {
    ExecutorService newExecutor(ThreadFactory threadFactory, int priority);
}
