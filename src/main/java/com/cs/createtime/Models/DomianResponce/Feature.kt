package com.cs.createtime.Models.DomianResponce

import com.google.gson.annotations.SerializedName

/**
 * Links a clientId to one featureId; entries with equal ids compare equal.
 */
data class Feature(
    @SerializedName("ClientId")
    val clientId: Int,
    @SerializedName("FeatureId")
    val featureId: Int
)
