package com.cs.createtime.Models.LeaveRequestingAccept

import com.google.gson.annotations.SerializedName

/**
 * time is typed Any, so check its runtime type before using it.
 */
data class LeaveRequestAccept(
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
