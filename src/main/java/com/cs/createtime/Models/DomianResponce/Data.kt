package com.cs.createtime.Models.DomianResponce

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-nullable, so each value, including an empty features list, must be supplied
 * when building one.
 */
data class Data(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Company")
    val company: String,
    @SerializedName("ContactPerson")
    val contactPerson: String,
    @SerializedName("Email")
    val email: String,
    @SerializedName("Mobile")
    val mobile: String,
    @SerializedName("Logo")
    val logo: String,
    @SerializedName("RegistrationCode")
    val registrationCode: String,
    @SerializedName("ExpiryDate")
    val expiryDate: String,
    @SerializedName("ApiLocation")
    val apiLocation: String,
    @SerializedName("ImageBasePath")
    val imageBasePath: String,
    @SerializedName("ApiSecretCode")
    val apiSecretCode: String,
    val isActive: Boolean,
    @SerializedName("DisabledReason")
    val disabledReason: String,
    @SerializedName("CreatedOn")
    val createdOn: String,
    @SerializedName("ModifiedOn")
    val modifiedOn: String,
    @SerializedName("Features")
    val features: List<Feature>
)
