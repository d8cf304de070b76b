/*
 * Holds one org.json object in a public final field.
 */
package json;

import org.json.JSONObject;

public final class JsonDataWrapper {
    public final JSONObject json;

    public JsonDataWrapper(JSONObject json) {
        this.json = json;
    }
}
