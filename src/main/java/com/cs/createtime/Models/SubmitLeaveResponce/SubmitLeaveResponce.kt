package com.cs.createtime.Models.SubmitLeaveResponce

import com.google.gson.annotations.SerializedName

/**
 * SerializedName gives the exact JSON keys, because Gson otherwise maps by field name.
 */
data class SubmitLeaveResponce(@SerializedName("MessageEn") val messageEn : String, @SerializedName("MessageAr") val messageAr : String,@SerializedName("Status") val status : Boolean)
