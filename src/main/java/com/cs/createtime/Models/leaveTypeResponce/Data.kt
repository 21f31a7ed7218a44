package com.cs.createtime.Models.leaveTypeResponce

/**
 * Capitalised names mirror the JSON keys, because Gson matches fields by name.
 */
data class Data(
    val LeaveCode: String,
    val LeaveId: Int,
    val SubmitBefore : Int,
    val MaxApplyDays : Int,
    val MaxFutureDays : Int,
    val LeaveType: String,
    val LeaveTypeAr: String
)
