/*
 * Describes one entry of the jsonData list in EmeployeeSelection, each field bound to the JSON key
 * in its SerializedName annotation.
 */
package com.cs.createtime.Models.ObjactionEmeployeeSelect

import com.google.gson.annotations.SerializedName

/**
 * Every field here is typed, unlike EmeployeeSelection, but Gson fills fields by reflection, so a
 * missing key can still leave a String field null.
 */
data class JsonData(
    @SerializedName("CompanyId")
    val companyId: Int,
    @SerializedName("DepartmentId")
    val departmentId: Int,
    @SerializedName("Devices")
    val devices: Int,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("FPCount")
    val fPCount: Int,
    @SerializedName("HasPortalAccess")
    val hasPortalAccess: Boolean,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("SearchSort")
    val searchSort: Int,
    @SerializedName("SiteId")
    val siteId: Int,
    @SerializedName("StatusCode")
    val statusCode: String
)
