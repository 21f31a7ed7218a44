package com.cs.createtime.Models.LeaveResponce

import com.google.gson.annotations.SerializedName

/**
 * messageAr is Any here, unlike String in sibling models; cast before use.
 */
data class LeaveInboxResponce(
    @SerializedName("Data")
    val `data`: Data,
    @SerializedName("MessageAr")
    val messageAr: Any,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("Time")
    val time: Any
)
