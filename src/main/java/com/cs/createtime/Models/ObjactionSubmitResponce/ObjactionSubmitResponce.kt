package com.cs.createtime.Models.ObjactionSubmitResponce

import com.google.gson.annotations.SerializedName

/**
 * `data` resolves to the empty class in this package, not the same-named classes in other packages.
 */
data class ObjactionSubmitResponce(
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
