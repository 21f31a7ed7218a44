package com.cs.createtime.Models.ObjactionStatusResponce

/**
 * Dates are held as unparsed strings. Fields typed Any have no declared shape, so check their type
 * before use. As a data class, equals, hashCode and copy cover every field.
 */
data class Data(
    val AppliedObjectionDate: String,
    val ApproverEmailId: String,
    val ApproverEmpName: String,
    val ApproverId: String,
    val ApproverLevel: Int,
    val CheckType: String,
    val CheckTypeText: String,
    val Comments: String,
    val Company: Any,
    val CreatedBy: String,
    val CreatedByName: String,
    val CreatedOn: String,
    val DateOfJoining: String,
    val DepartmentName: String,
    val DesignationName: String,
    val EmailId: String,
    val EmpName: String,
    val EmpNo: String,
    val IsApproved: Boolean,
    val IsRead: Boolean,
    val ObjectionDate: String,
    val ObjectionId: Int,
    val ReqApproverLevel: Int,
    val ReqComments: String,
    val ReqId: Int,
    val ReqObjectionDate: String,
    val ReqStatus: String,
    val RequestComments: Any,
    val RequestDate: String,
    val RequestOn: String,
    val RequestStatus: Any,
    val Site: String,
    val Status: String,
    val SubmittedBy: String,
    val SubmittedByName: Any,
    val SubmittedTo: String,
    val SubmittedToName: Any
)
