// Stand-in for Play Billing's internal immutable list, which is not rebuilt.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class B_2 extends AbstractList<Object> {
    private final List<Object> items;

    private B_2(Collection<?> items) {
        this.items = new ArrayList<>(items);
    }

    // An unmodifiable copy.
    public static B_2 l(Collection<?> items) {
        return new B_2(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
