package com.cs.createtime.Models.ProfileResponce

import com.google.gson.annotations.SerializedName

/**
 * Property names are camelCase; SerializedName keeps the capitalised JSON keys. Dates stay unparsed
 * strings, and managerId and vehicleId are strings while the other ids are Int.
 */
data class Data(
    @SerializedName("Company")
    val company: String,
    @SerializedName("CompanyId")
    val companyId: Int,
    @SerializedName("DateOfBirth")
    val dateOfBirth: String,
    @SerializedName("DateOfJoining")
    val dateOfJoining: String,
    @SerializedName("Department")
    val department: String,
    @SerializedName("Designation")
    val designation: String,
    @SerializedName("DesignationId")
    val designationId: Int,
    @SerializedName("Email")
    val email: String,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("Gender")
    val gender: String,
    @SerializedName("GraceMinutes")
    val graceMinutes: Int,
    @SerializedName("HasPortalAccess")
    val hasPortalAccess: Boolean,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("IsActive")
    val isActive: Boolean,
    @SerializedName("IsOTEligible")
    val isOTEligible: Boolean,
    @SerializedName("Manager")
    val manager: String,
    @SerializedName("ManagerEmail")
    val managerEmail: String,
    @SerializedName("ManagerId")
    val managerId: String,
    @SerializedName("ManagerMobile")
    val managerMobile: String,
    @SerializedName("Mobile")
    val mobile: String,
    @SerializedName("NationalId")
    val nationalId: String,
    @SerializedName("NationalIdExpiryDate")
    val nationalIdExpiryDate: String,
    @SerializedName("Nationality")
    val nationality: String,
    @SerializedName("NationalityId")
    val nationalityId: Int,
    @SerializedName("Photo")
    val photo: String,
    @SerializedName("PortalRoleId")
    val portalRoleId: Int,
    @SerializedName("Role")
    val role: String,
    @SerializedName("Site")
    val site: String,
    @SerializedName("Username")
    val username: String,
    @SerializedName("VehicleExpiryDate")
    val vehicleExpiryDate: String,
    @SerializedName("VehicleId")
    val vehicleId: String
)
