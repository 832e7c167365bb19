/*
 * ThreadFactory that creates daemon threads named from a fixed prefix, with a shared counter
 * suffix available as an option.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class RecaptchaThreadFactory
        implements ThreadFactory {
    // 1 gives every thread the bare prefix; any other value appends a counter
    public final int numbered;
    public final String prefix;
    public final AtomicInteger counter;

    public RecaptchaThreadFactory(AtomicInteger counter) {
        this.numbered = 1;
        this.prefix = "reCaptcha";
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The only constructor sets numbered to 1, so every thread is named just reCaptcha and the
        // counter is never incremented.
        String threadName = numbered != 1 ? prefix + "-" + counter.incrementAndGet() : prefix;
        Thread thread = new Thread(runnable, threadName);
        // Daemon threads do not keep the JVM alive once every non-daemon thread has ended.
        thread.setDaemon(true);
        return thread;
    }
}
