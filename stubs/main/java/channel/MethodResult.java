package channel;

/**
 * Stand-in for the embedded UI engine's method-channel reply, which is not available here.
 */
public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
