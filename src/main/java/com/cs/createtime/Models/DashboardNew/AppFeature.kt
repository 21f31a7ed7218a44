package com.cs.createtime.Models.DashboardNew

import com.google.gson.annotations.SerializedName

/**
 * id and featureId are separate Ints, and data class equality compares both.
 */
data class AppFeature(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("FeatureId")
    val featureId: Int
)
