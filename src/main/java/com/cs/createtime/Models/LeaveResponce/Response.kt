/*
 * Holds one leave record that Gson builds from JSON, mapping each capitalised key through
 * @SerializedName to a property. Its fields match Request's one for one, but the two classes are
 * distinct types.
 */
package com.cs.createtime.Models.LeaveResponce

import com.google.gson.annotations.SerializedName

/**
 * The four Request fields typed Any receive whatever JSON shape arrives; Gson turns a number there
 * into Double and an object into a map.
 */
data class Response(
    @SerializedName("Comments")
    val comments: String,
    @SerializedName("CreatedOn")
    val createdOn: String,
    @SerializedName("Days")
    val days: Int,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("EndDate")
    val endDate: String,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Lid")
    val lid: Int,
    @SerializedName("IsApproved")
    val isApproved: Boolean,
    @SerializedName("IsRead")
    val isRead: Boolean,
    @SerializedName("LeaveCode")
    val leaveCode: String,
    @SerializedName("LeaveType")
    val leaveType: String,
    @SerializedName("RequestById")
    val requestById: Any,
    @SerializedName("RequestByName")
    val requestByName: Any,
    @SerializedName("RequestToId")
    val requestToId: Any,
    @SerializedName("RequestToName")
    val requestToName: Any,
    @SerializedName("StartDate")
    val startDate: String,
    @SerializedName("Status")
    val status: String
)
