/*
 * The card object is created up front, so callers fill its fields with no null check;
 * SerializedName gives it the Card key.
 */
package com.videogo.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT /ISAPI/SecurityCP/Configuration/card/<id> (JSON key "Card").
 */
class ConfigCardReq {
    @SerializedName("Card")
    var card: CardInfo? = CardInfo()
}
