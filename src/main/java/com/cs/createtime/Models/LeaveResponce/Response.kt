package com.cs.createtime.Models.LeaveResponce

/**
 * Same fields as Request, yet a Response never equals a Request; dates stay unparsed strings.
 */
data class Response(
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
