/*
 * Callback interface taking integer indexes through notifyIndex, plus an argument-free release.
 */
package callbacks;

public interface IndexCallback {
    void notifyIndex(int index);

    void release();
}
