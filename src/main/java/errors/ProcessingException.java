package errors;

public class ProcessingException extends RuntimeException {
    public ProcessingException() {
    }

    // kind tells the failure's role and is not part of the message.
    public ProcessingException(String message, int kind) {
        super(message);
    }
}
