/*
 * Describes one department entry that Gson builds from JSON, each property bound to the
 * capitalised key named in its SerializedName annotation; DepartmentResponce holds a list of
 * these.
 */
package com.cs.createtime.Models.DepartmentResponce

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any hold whatever Gson produces for that JSON value, such as a String, Double,
 * Boolean, map, list or null.
 */
data class Data(
    @SerializedName("CompanyId")
    val companyId: Int,
    @SerializedName("CompanyName")
    val companyName: Any,
    @SerializedName("CreatedBy")
    val createdBy: Int,
    @SerializedName("DeletedBy")
    val deletedBy: Int,
    @SerializedName("DepartmentName")
    val departmentName: String,
    @SerializedName("FlagId")
    val flagId: Int,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Logo")
    val logo: Any,
    @SerializedName("Message")
    val message: Any,
    @SerializedName("ModifiedBy")
    val modifiedBy: Int,
    @SerializedName("ProjectId")
    val projectId: Int,
    @SerializedName("ProjectName")
    val projectName: Any,
    @SerializedName("SiteId")
    val siteId: Int,
    @SerializedName("SiteName")
    val siteName: Any
)
