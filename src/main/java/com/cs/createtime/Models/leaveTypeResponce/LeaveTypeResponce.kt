package com.cs.createtime.Models.leaveTypeResponce

import com.google.gson.annotations.SerializedName

/**
 * Gson may leave `data` null despite its non-null Kotlin type.
 */
data class LeaveTypeResponce(@SerializedName("Data") val `data` : List<Data>, @SerializedName("MessageAr") val messageAr: String, @SerializedName("MessageEn") val messageEn: String, @SerializedName("Status") val status: Boolean)
