package com.cs.createtime.Models.ObjactionInboxResponce

/**
 * Dates stay raw strings and several fields are Any; callers parse or cast them, unvalidated here.
 */
data class Request(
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
