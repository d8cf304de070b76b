package atomics;

import markers.StateValueHolder;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An atomic value that stores null as the shared null marker, so compareAndSet takes the marker
 * for null on both sides.
 */
public final class StateHolder {
    private final AtomicReference<Object> value;

    public StateHolder(Object initial) {
        value = new AtomicReference<>(initial == null ? StateValueHolder.nullMarker : initial);
    }

    public Object getValue() {
        Object current = value.get();
        return current == StateValueHolder.nullMarker ? null : current;
    }

    public boolean compareAndSet(Object expected, Object updated) {
        return value.compareAndSet(expected, updated);
    }
}
