package fragments;

import java.util.ArrayDeque;

/** A fragment manager's fragments and the launches that wait for results, oldest first. */
public final class FragmentManagerHost {
    public final ArrayDeque<PermissionRequest> launchedRequests = new ArrayDeque<>();
    public final FragmentStore store = new FragmentStore();
}
