/*
 * Immutable bundle of a font provider query: authority, package, query string and identifier, plus
 * certificates as nested byte-array lists and a boxed resource id.
 */
package fonts;

import java.util.List;

/** A query to a font provider, with the certificates the provider must be signed with. */
public final class FontProviderRequest {
    public final String authority;
    public final String packageName;
    public final String query;
    /**
     * Each outer entry holds a list of byte arrays, and the caller's lists are stored as given,
     * not copied.
     */
    public final List<List<byte[]>> certificates;
    /**
     * Boxed, so null is allowed.
     */
    public final Integer certificatesResourceId;
    public final String identifier;

    public FontProviderRequest(String authority, String packageName, String query, List<List<byte[]>> certificates,
                               Integer certificatesResourceId, String identifier) {
        this.authority = authority;
        this.packageName = packageName;
        this.query = query;
        this.certificates = certificates;
        this.certificatesResourceId = certificatesResourceId;
        this.identifier = identifier;
    }
}
