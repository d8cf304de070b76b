package channels

import org.json.JSONObject

/** The text being edited, with its composing range (-1 when there is none). */
class EditingState(val text: String, val composingStart: Int, val composingEnd: Int) {
    constructor(json: JSONObject) : this(json.getString("text"), json.getInt("composingBase"), json.getInt("composingExtent"))
}
