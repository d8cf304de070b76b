package channels

import org.json.JSONObject

import java.util.AbstractMap

/** A text input client's configuration; autofill maps its unique id to its editing state. */
class InputConfiguration(val autofill: Map.Entry<String, EditingState>?) {
    constructor(json: JSONObject) : this(json.optJSONObject("autofill")?.let {
        AbstractMap.SimpleEntry(it.getString("uniqueIdentifier"), EditingState(it.getJSONObject("editingValue")))
    })
}
