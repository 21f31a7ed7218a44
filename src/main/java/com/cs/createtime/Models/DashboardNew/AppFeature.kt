package com.cs.createtime.Models.DashboardNew

/**
 * Id and FeatureId are separate Ints, and data class equality compares both.
 */
data class AppFeature(
    val Id: Int,
    val FeatureId: Int
)
