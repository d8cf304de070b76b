/*
 * Receives an activity result as an untyped value.
 */
package results;

public interface ActivityResultListener {
    void onActivityResult(Object value);
}
