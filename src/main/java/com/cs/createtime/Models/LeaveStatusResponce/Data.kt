package com.cs.createtime.Models.LeaveStatusResponce

/**
 * One leave request with its approver details. Fields typed Any have no fixed type, so callers
 * must check or cast them before use. All other fields are non-null and must be supplied to
 * construct an instance.
 */
data class Data(
    val AppliedDays: Int,
    val AppliedEndDate: String,
    val AppliedStartDate: String,
    val ApproverEmailId: String,
    val ApproverEmpName: String,
    val ApproverId: String,
    val ApproverIsPaidEnabled: Boolean,
    val ApproverLevel: Int,
    val Comments: String,
    val Company: Any,
    val Country: String,
    val CountryId: Any,
    val CreatedBy: String,
    val CreatedByName: String,
    val CreatedOn: String,
    val DateOfJoining: Any,
    val Days: Int,
    val Department: String,
    val Designation: String,
    val EmailId: String,
    val EmpName: String,
    val EmpNo: String,
    val EndDate: String,
    val IsApproved: Any,
    val IsPaid: Any,
    val LeaveCode: String,
    val LeaveId: Int,
    val LeaveType: String,
    val LeaveTypeId: Any,
    val OtherLeaveType: Any,
    val ReqApproverLevel: Int,
    val ReqComments: String,
    val ReqDays: Any,
    val ReqEndDate: Any,
    val ReqId: Int,
    val ReqStartDate: Any,
    val ReqStatus: String,
    val RequestDate: String,
    val Site: String,
    val StartDate: String,
    val Status: String,
    val SubmittedBy: String,
    val SubmittedTo: String,
    val Travel: String,
    val Trip: String
)
