package com.cs.createtime.Models.DomianResponce

/**
 * Every field is non-nullable, so each value, including an empty Features list, must be supplied
 * when building one.
 */
data class Data(
    val Id: Int,
    val Company: String,
    val ContactPerson: String,
    val Email: String,
    val Mobile: String,
    val Logo: String,
    val RegistrationCode: String,
    val ExpiryDate: String,
    val ApiLocation: String,
    val ImageBasePath: String,
    val ApiSecretCode: String,
    val isActive: Boolean,
    val DisabledReason: String,
    val CreatedOn: String,
    val ModifiedOn: String,
    val Features: List<Feature>
)
