package com.cs.createtime.Models.LeaveRequestingAccept

import com.google.gson.annotations.SerializedName

/**
 * Same fields as LeaveRequestAccept, minus the `data` and time properties.
 */
data class LeaveAcceptingResponce(
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
