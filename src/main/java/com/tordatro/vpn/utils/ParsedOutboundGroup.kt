/*
 * JSON-mapped outbound group with a tag, a type, a selected string and a list of member items.
 */
package com.tordatro.vpn.utils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ParsedOutboundGroup(
    @SerializedName("tag") val tag: String,
    @SerializedName("type") val type: String,
    @SerializedName("selected") val selected: String,
    @SerializedName("items") val items: List<ParsedOutboundGroupItem>
)
