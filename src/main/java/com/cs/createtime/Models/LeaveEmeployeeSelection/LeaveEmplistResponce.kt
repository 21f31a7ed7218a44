package com.cs.createtime.Models.LeaveEmeployeeSelection

import com.google.gson.annotations.SerializedName

/**
 * `data` here resolves to this package's Data class, not the LeaveRequestBox one.
 */
data class LeaveEmplistResponce(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
