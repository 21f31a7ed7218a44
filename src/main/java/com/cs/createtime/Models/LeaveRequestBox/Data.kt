package com.cs.createtime.Models.LeaveRequestBox

/**
 * Dates stay strings and the four Request fields are typed Any, so parse or type-check them before
 * use.
 */
data class Data(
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
