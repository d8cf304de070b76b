package fragments;

import embedding.LifecycleCallbacks;

/** Controls the host that a view is attached through. */
public final class HostController {
    public final LifecycleCallbacks host;

    public HostController(LifecycleCallbacks host) {
        this.host = host;
    }
}
