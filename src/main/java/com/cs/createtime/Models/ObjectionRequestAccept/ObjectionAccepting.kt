package com.cs.createtime.Models.ObjectionRequestAccept

import com.google.gson.annotations.SerializedName

/**
 * Unlike the status and submit responses, this declares no time property.
 */
data class ObjectionAccepting(
    @SerializedName("Data")
    val `data`: Data,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
