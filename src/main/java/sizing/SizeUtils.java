package sizing;

public final class SizeUtils {
    /** The text's length plus extra. */
    public static int lengthPlus(String text, int extra) {
        return text.length() + extra;
    }
}
