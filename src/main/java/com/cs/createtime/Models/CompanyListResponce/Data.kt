package com.cs.createtime.Models.CompanyListResponce

import com.google.gson.annotations.SerializedName

/**
 * companyCode and message are typed Any and declared non-null, so callers must check their runtime
 * type before use.
 */
data class Data(
    @SerializedName("CompanyCode")
    val companyCode: Any,
    @SerializedName("CompanyName")
    val companyName: String,
    @SerializedName("CreatedBy")
    val createdBy: Int,
    @SerializedName("DeletedBy")
    val deletedBy: Int,
    @SerializedName("FlagId")
    val flagId: Int,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Logo")
    val logo: String,
    @SerializedName("Message")
    val message: Any,
    @SerializedName("ModifiedBy")
    val modifiedBy: Int
)
