package containers;

import java.util.AbstractCollection;

/** A collection that its toString may hold itself. */
public abstract class BaseCollection extends AbstractCollection {
}
