package com.cs.createtime.Models.ObjactionEmeployeeSelect

/**
 * All twelve fields are non-null and take part in generated equals and hashCode.
 */
data class JsonData(
    val CompanyId: Int,
    val DepartmentId: Int,
    val Devices: Int,
    val EmpName: String,
    val EmpNo: String,
    val FPCount: Int,
    val HasPortalAccess: Boolean,
    val MessageAr: String,
    val MessageEn: String,
    val SearchSort: Int,
    val SiteId: Int,
    val StatusCode: String
)
