package com.cs.createtime.Models.ObjactionInboxResponce

import com.google.gson.annotations.SerializedName

/**
 * time is typed Any, so callers must check its runtime type before use.
 */
data class ObjactionInboxResponce(
    @SerializedName("Data")
    val `data`: Data,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("Time")
    val time: Any
)
