package com.cs.createtime.Models.ProfileResponce

import com.google.gson.annotations.SerializedName

/**
 * Wraps one Data record with a status flag and two message strings.
 */
data class ProfileList(
    @SerializedName("Data")
    val `data`: Data,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
