package iterables;

/** An iterable whose hash code is the sum of its elements' hashes. */
public interface HashedIterable extends Iterable {
}
