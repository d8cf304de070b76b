/*
 * JSON-mapped group member, filled by Gson from the keys tag, type and url-test-delay, or copied
 * from a libbox OutboundGroupItem.
 */
package com.tordatro.vpn.utils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import io.nekohasekai.libbox.OutboundGroupItem

@Keep
data class ParsedOutboundGroupItem(
    @SerializedName("tag") val tag: String,
    @SerializedName("type") val type: String,
    @SerializedName("url-test-delay") val urlTestDelay: Int,
) {
    constructor(item: OutboundGroupItem) : this(item.tag, item.type, item.urlTestDelay)
}
