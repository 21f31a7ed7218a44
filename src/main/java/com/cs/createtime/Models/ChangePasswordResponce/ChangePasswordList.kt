package com.cs.createtime.Models.ChangePasswordResponce

import com.google.gson.annotations.SerializedName

/**
 * `data` here is the empty class from this same package, not the company or country Data of the same
 * name.
 */
data class ChangePasswordList(
    @SerializedName("Data")
    val `data`: Data,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
