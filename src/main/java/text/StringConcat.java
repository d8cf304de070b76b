/*
 * Joins text and an int, e.g. of("id", 7) gives "id7".
 */
package text;

public final class StringConcat {
    public static String of(String text, int value) {
        return text + value;
    }
}
