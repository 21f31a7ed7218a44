package com.cs.createtime.Models.LeaveRequestBox

import com.google.gson.annotations.SerializedName

/**
 * Bundles a list of Data with two message strings and a status flag.
 */
data class LeaveRequestBox(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
