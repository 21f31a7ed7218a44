package com.cs.createtime.Models.EmeployeeSelect

/**
 * DateOfJoining is typed Any, so its runtime type must be checked before it is used.
 */
data class Data(
    val CompanyId: Int,
    val CompanyName: String,
    val DateOfJoining: Any,
    val DepartmentId: Int,
    val DepartmentName: String,
    val DesignationId: Int,
    val DesignationName: String,
    val Devices: Int,
    val EmpName: String,
    val EmpNo: String,
    val FPCount: Int,
    val HasPortalAccess: Boolean,
    val SiteId: Int,
    val SiteName: String
)
