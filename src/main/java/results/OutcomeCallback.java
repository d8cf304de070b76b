/*
 * Receives an intent sender's result as an untyped value.
 */
package results;

public interface OutcomeCallback {
    void deliverIntentSenderResult(Object result);
}
