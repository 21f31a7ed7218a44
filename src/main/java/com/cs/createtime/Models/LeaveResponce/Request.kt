package com.cs.createtime.Models.LeaveResponce

/**
 * All properties are non-null, and equality covers every field, so two requests differing only in
 * IsRead are unequal.
 */
data class Request(
    val Comments: String,
    val CreatedOn: String,
    val Days: Int,
    val EmpName: String,
    val EmpNo: String,
    val EndDate: String,
    val Id: Int,
    val Lid: Int,
    val IsApproved: Boolean,
    val IsRead: Boolean,
    val LeaveCode: String,
    val LeaveType: String,
    val RequestById: Any,
    val RequestByName: Any,
    val RequestToId: Any,
    val RequestToName: Any,
    val StartDate: String,
    val Status: String
)
