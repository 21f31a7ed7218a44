/*
 * Holds one leave record as Gson deserializes it from JSON, with each property bound to its
 * PascalCase JSON key through @SerializedName, so renaming a Kotlin property is safe only while
 * its annotation keeps the key. There is no logic here; callers read the fields after Gson has
 * filled them. Dates arrive as plain strings and are not parsed here.
 */
package com.cs.createtime.Models.LeaveStatusResponce

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class by reflection rather than through the Kotlin constructor, so a key absent
 * from the response leaves its property null, zero or false whatever its declared type. Properties
 * typed Any take whatever Gson builds for the JSON value: a String for text, a Double for any
 * number (so 3 becomes 3.0), a Boolean, a map for an object or a list for an array. Callers must
 * check the runtime type before casting.
 */
data class Data(
    @SerializedName("AppliedDays")
    val appliedDays: Int,
    @SerializedName("AppliedEndDate")
    val appliedEndDate: String,
    @SerializedName("AppliedStartDate")
    val appliedStartDate: String,
    @SerializedName("ApproverEmailId")
    val approverEmailId: String,
    @SerializedName("ApproverEmpName")
    val approverEmpName: String,
    @SerializedName("ApproverId")
    val approverId: String,
    @SerializedName("ApproverIsPaidEnabled")
    val approverIsPaidEnabled: Boolean,
    @SerializedName("ApproverLevel")
    val approverLevel: Int,
    @SerializedName("Comments")
    val comments: String,
    @SerializedName("Company")
    val company: Any,
    @SerializedName("Country")
    val country: String,
    @SerializedName("CountryId")
    val countryId: Any,
    @SerializedName("CreatedBy")
    val createdBy: String,
    @SerializedName("CreatedByName")
    val createdByName: String,
    @SerializedName("CreatedOn")
    val createdOn: String,
    @SerializedName("DateOfJoining")
    val dateOfJoining: Any,
    @SerializedName("Days")
    val days: Int,
    @SerializedName("Department")
    val department: String,
    @SerializedName("Designation")
    val designation: String,
    @SerializedName("EmailId")
    val emailId: String,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("EndDate")
    val endDate: String,
    @SerializedName("IsApproved")
    val isApproved: Any,
    @SerializedName("IsPaid")
    val isPaid: Any,
    @SerializedName("LeaveCode")
    val leaveCode: String,
    @SerializedName("LeaveId")
    val leaveId: Int,
    @SerializedName("LeaveType")
    val leaveType: String,
    @SerializedName("LeaveTypeId")
    val leaveTypeId: Any,
    @SerializedName("OtherLeaveType")
    val otherLeaveType: Any,
    @SerializedName("ReqApproverLevel")
    val reqApproverLevel: Int,
    @SerializedName("ReqComments")
    val reqComments: String,
    @SerializedName("ReqDays")
    val reqDays: Any,
    @SerializedName("ReqEndDate")
    val reqEndDate: Any,
    @SerializedName("ReqId")
    val reqId: Int,
    @SerializedName("ReqStartDate")
    val reqStartDate: Any,
    @SerializedName("ReqStatus")
    val reqStatus: String,
    @SerializedName("RequestDate")
    val requestDate: String,
    @SerializedName("Site")
    val site: String,
    @SerializedName("StartDate")
    val startDate: String,
    @SerializedName("Status")
    val status: String,
    @SerializedName("SubmittedBy")
    val submittedBy: String,
    @SerializedName("SubmittedTo")
    val submittedTo: String,
    @SerializedName("Travel")
    val travel: String,
    @SerializedName("Trip")
    val trip: String
)
