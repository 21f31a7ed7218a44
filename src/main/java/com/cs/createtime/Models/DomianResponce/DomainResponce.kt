package com.cs.createtime.Models.DomianResponce

import com.google.gson.annotations.SerializedName

/**
 * Holds English and Arabic message text; `data` is non-nullable, so every response carries one.
 */
data class DomainResponce(
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("Data")
    val `data`: Data
)
