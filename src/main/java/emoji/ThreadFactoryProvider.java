package emoji;

import host.ActivityProvider;

/** Loads in the background and tells the callback. */
public interface ThreadFactoryProvider {
    void load(ActivityProvider callback);
}
