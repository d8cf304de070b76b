/*
 * Creates unstarted threads that all carry the name given at construction, so the thread name does
 * not tell them apart.
 */
package emoji;

import java.util.concurrent.ThreadFactory;

/** Gives each thread the same name. */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
