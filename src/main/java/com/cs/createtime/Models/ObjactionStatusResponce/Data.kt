/*
 * Describes one record of an objection request and its approval chain, built by Gson from a JSON
 * object whose keys are the capitalised names in the annotations. Each property is a read-only
 * val, so a decoded instance is never changed. Dates, statuses and IDs such as ApproverId are kept
 * as raw strings, so parsing or comparing them is left to the code that reads them.
 */
package com.cs.createtime.Models.ObjactionStatusResponce

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("AppliedObjectionDate")
    val appliedObjectionDate: String,
    @SerializedName("ApproverEmailId")
    val approverEmailId: String,
    @SerializedName("ApproverEmpName")
    val approverEmpName: String,
    @SerializedName("ApproverId")
    val approverId: String,
    @SerializedName("ApproverLevel")
    val approverLevel: Int,
    @SerializedName("CheckType")
    val checkType: String,
    @SerializedName("CheckTypeText")
    val checkTypeText: String,
    @SerializedName("Comments")
    val comments: String,
    @SerializedName("Company")
    val company: Any,
    @SerializedName("CreatedBy")
    val createdBy: String,
    @SerializedName("CreatedByName")
    val createdByName: String,
    @SerializedName("CreatedOn")
    val createdOn: String,
    @SerializedName("DateOfJoining")
    val dateOfJoining: String,
    @SerializedName("DepartmentName")
    val departmentName: String,
    @SerializedName("DesignationName")
    val designationName: String,
    @SerializedName("EmailId")
    val emailId: String,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("IsApproved")
    val isApproved: Boolean,
    @SerializedName("IsRead")
    val isRead: Boolean,
    @SerializedName("ObjectionDate")
    val objectionDate: String,
    @SerializedName("ObjectionId")
    val objectionId: Int,
    @SerializedName("ReqApproverLevel")
    val reqApproverLevel: Int,
    @SerializedName("ReqComments")
    val reqComments: String,
    @SerializedName("ReqId")
    val reqId: Int,
    @SerializedName("ReqObjectionDate")
    val reqObjectionDate: String,
    @SerializedName("ReqStatus")
    val reqStatus: String,
    @SerializedName("RequestComments")
    val requestComments: Any,
    @SerializedName("RequestDate")
    val requestDate: String,
    @SerializedName("RequestOn")
    val requestOn: String,
    @SerializedName("RequestStatus")
    val requestStatus: Any,
    @SerializedName("Site")
    val site: String,
    @SerializedName("Status")
    val status: String,
    @SerializedName("SubmittedBy")
    val submittedBy: String,
    @SerializedName("SubmittedByName")
    val submittedByName: Any,
    @SerializedName("SubmittedTo")
    val submittedTo: String,
    @SerializedName("SubmittedToName")
    val submittedToName: Any
)
