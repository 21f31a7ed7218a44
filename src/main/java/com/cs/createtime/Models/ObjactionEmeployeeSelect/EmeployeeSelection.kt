package com.cs.createtime.Models.ObjactionEmeployeeSelect

import com.google.gson.annotations.SerializedName

/**
 * Apart from createdOn, id and jsonData, every field is non-null Any, so callers must cast before
 * use.
 */
data class EmeployeeSelection(
    @SerializedName("CheckType")
    val checkType: Any,
    @SerializedName("CheckTypeText")
    val checkTypeText: Any,
    @SerializedName("Comments")
    val comments: Any,
    @SerializedName("CreatedOn")
    val createdOn: String,
    @SerializedName("EmpName")
    val empName: Any,
    @SerializedName("EmpNo")
    val empNo: Any,
    @SerializedName("EmployeeDetails")
    val employeeDetails: Any,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("IsApproved")
    val isApproved: Any,
    @SerializedName("IsRead")
    val isRead: Any,
    @SerializedName("JsonData")
    val jsonData: List<JsonData>,
    @SerializedName("ObjectionDate")
    val objectionDate: Any,
    @SerializedName("RecentLeaves")
    val recentLeaves: Any,
    @SerializedName("RequestById")
    val requestById: Any,
    @SerializedName("RequestByName")
    val requestByName: Any,
    @SerializedName("RequestOn")
    val requestOn: Any,
    @SerializedName("RequestToId")
    val requestToId: Any,
    @SerializedName("RequestToName")
    val requestToName: Any,
    @SerializedName("Status")
    val status: Any
)
