package com.cs.createtime.Models.EmeployeeSelect

import com.google.gson.annotations.SerializedName

/**
 * dateOfJoining is typed Any, so its runtime type must be checked before it is used.
 */
data class Data(
    @SerializedName("CompanyId")
    val companyId: Int,
    @SerializedName("CompanyName")
    val companyName: String,
    @SerializedName("DateOfJoining")
    val dateOfJoining: Any,
    @SerializedName("DepartmentId")
    val departmentId: Int,
    @SerializedName("DepartmentName")
    val departmentName: String,
    @SerializedName("DesignationId")
    val designationId: Int,
    @SerializedName("DesignationName")
    val designationName: String,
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
    @SerializedName("SiteId")
    val siteId: Int,
    @SerializedName("SiteName")
    val siteName: String
)
