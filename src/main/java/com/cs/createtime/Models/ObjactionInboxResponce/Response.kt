package com.cs.createtime.Models.ObjactionInboxResponce

/**
 * Dates stay as strings and Any fields are untyped, so callers must parse or cast before use.
 */
data class Response(
    val CheckType: String,
    val CheckTypeText: String,
    val Comments: String,
    val CreatedOn: String,
    val EmpName: String,
    val EmpNo: String,
    val EmployeeDetails: Any,
    val Id: Int,
    val IsApproved: Boolean,
    val IsRead: Boolean,
    val JsonData: Any,
    val ObjectionDate: String,
    val RecentLeaves: Any,
    val RequestById: Any,
    val RequestByName: Any,
    val RequestOn: Any,
    val RequestToId: Any,
    val RequestToName: Any,
    val Status: String
)
