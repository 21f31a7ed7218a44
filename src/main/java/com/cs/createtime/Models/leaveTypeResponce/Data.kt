package com.cs.createtime.Models.leaveTypeResponce

import com.google.gson.annotations.SerializedName

/**
 * SerializedName holds the capitalised JSON keys, because Gson otherwise matches fields by name.
 */
data class Data(
    @SerializedName("LeaveCode")
    val leaveCode: String,
    @SerializedName("LeaveId")
    val leaveId: Int,
    @SerializedName("SubmitBefore")
    val submitBefore : Int,
    @SerializedName("MaxApplyDays")
    val maxApplyDays : Int,
    @SerializedName("MaxFutureDays")
    val maxFutureDays : Int,
    @SerializedName("LeaveType")
    val leaveType: String,
    @SerializedName("LeaveTypeAr")
    val leaveTypeAr: String
)
