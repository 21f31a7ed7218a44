/*
 * Gson model of an employee search reply, holding the server's Status flag, its English and Arabic
 * messages, and the matching employees.
 */
package com.cs.createtime.Models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields by reflection, so a key missing from the JSON leaves its field null
 * despite the non-null type.
 */
data class EmployeeSearchResponse(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
) {
    /**
     * One matching employee, with ids and names for company, department, designation and site,
     * plus a portal access flag.
     */
    data class Data(
        @SerializedName("CompanyId")
        val companyId: Int,
        @SerializedName("CompanyName")
        val companyName: String,
        @SerializedName("DepartmentId")
        val departmentId: Int,
        @SerializedName("DepartmentName")
        val departmentName: String,
        @SerializedName("DesignationId")
        val designationId: Int,
        @SerializedName("DesignationName")
        val designationName: String,
        @SerializedName("EmpName")
        val empName: String,
        @SerializedName("EmpNo")
        val empNo: String,
        @SerializedName("HasPortalAccess")
        val hasPortalAccess: Boolean,
        @SerializedName("SiteId")
        val siteId: Int,
        @SerializedName("SiteName")
        val siteName: String
    )
}
