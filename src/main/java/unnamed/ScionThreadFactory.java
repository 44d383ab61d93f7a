/*
 * Thread factory that delegates to the JDK default factory and gives every thread it creates the
 * same fixed name. The constructor ignores its registry argument.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ScionThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory;

    @SuppressWarnings("unused")
    public ScionThreadFactory(ActivityRegistry registry) {
        this.defaultFactory = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        thread.setName("ScionFrontendApi");
        return thread;
    }
}
