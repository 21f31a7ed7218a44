package com.cs.createtime.Models.LoginResponce

import com.google.gson.annotations.SerializedName

/**
 * `data` is non-null, so it must be present even when status is false.
 */
data class LoginList(
    @SerializedName("Data")
    val `data`: Data,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
