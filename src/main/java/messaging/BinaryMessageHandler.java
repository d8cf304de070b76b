package messaging;

import methodcalls.MethodCallRequest;
import systemchannels.MethodResult;

public interface BinaryMessageHandler {
    void onMethodCall(MethodCallRequest call, MethodResult result);
}
