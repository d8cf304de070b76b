/*
 * Holds one name string in a public final field.
 */
package keys;

public final class NamedKey {
    public final String name;

    public NamedKey(String name) {
        this.name = name;
    }
}
