package indexing;

/** Takes the index that an IndexCallback reports, until released. */
public interface IndexHandler {
    void notifyIndex(int index);

    void release();
}
