/*
 * Holds one record decoded by Gson, with each property bound through @SerializedName to a
 * PascalCase JSON key such as "EmpNo" or "IsApproved".
 */
package com.cs.createtime.Models.ObjactionInboxResponce

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson builds for an untyped value, such as a map, list,
 * string, Double or null; Gson can set fields without calling this constructor, so an absent key
 * can leave null in a property declared non-null.
 */
data class Response(
    @SerializedName("CheckType")
    val checkType: String,
    @SerializedName("CheckTypeText")
    val checkTypeText: String,
    @SerializedName("Comments")
    val comments: String,
    @SerializedName("CreatedOn")
    val createdOn: String,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("EmployeeDetails")
    val employeeDetails: Any,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("IsApproved")
    val isApproved: Boolean,
    @SerializedName("IsRead")
    val isRead: Boolean,
    @SerializedName("JsonData")
    val jsonData: Any,
    @SerializedName("ObjectionDate")
    val objectionDate: String,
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
    val status: String
)
