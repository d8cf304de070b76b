package channels;

/** The answer to one method call. */
public interface Reply {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
