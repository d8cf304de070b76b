package calls;

/**
 * Two values: a method and its arguments, or a holder's first part and the handler set later.
 */
public class CallPair {
    public Object first;
    public Object second;

    public CallPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
