package com.cs.createtime.Models.ObjactionEmeployeeSelect

/**
 * Apart from CreatedOn, Id and JsonData, every field is non-null Any, so callers must cast before
 * use.
 */
data class EmeployeeSelection(
    val CheckType: Any,
    val CheckTypeText: Any,
    val Comments: Any,
    val CreatedOn: String,
    val EmpName: Any,
    val EmpNo: Any,
    val EmployeeDetails: Any,
    val Id: Int,
    val IsApproved: Any,
    val IsRead: Any,
    val JsonData: List<JsonData>,
    val ObjectionDate: Any,
    val RecentLeaves: Any,
    val RequestById: Any,
    val RequestByName: Any,
    val RequestOn: Any,
    val RequestToId: Any,
    val RequestToName: Any,
    val Status: Any
)
