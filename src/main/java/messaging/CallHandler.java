/*
 * Receives a decoded method call and the Reply that answers it.
 */
package messaging;

import calls.CallPair;
import channels.Reply;

public interface CallHandler {
    void onMethodCall(CallPair call, Reply reply);
}
