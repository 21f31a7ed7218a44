package com.cs.createtime.Models.LeaveStatusResponce

import com.google.gson.annotations.SerializedName

/**
 * time is typed Any, so callers must check its type before use.
 */
data class LeaveReaqsteStatus(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("Time")
    val time: Any
)
