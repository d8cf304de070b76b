/*
 * Stores FragmentRecords in a HashMap keyed by who.
 */
package fragments;

import java.util.HashMap;
import java.util.Map;

/** The fragments of a host, by who. */
public final class FragmentStore {
    private final Map<String, FragmentRecord> fragments = new HashMap<>();

    public void add(FragmentRecord fragment) {
        // A duplicate who replaces the earlier fragment.
        fragments.put(fragment.who, fragment);
    }

    public FragmentRecord findByWho(String who) {
        // Null for an unknown who.
        return fragments.get(who);
    }
}
