package com.cs.createtime.Models.DomianResponce

/**
 * Links a ClientId to one FeatureId; entries with equal ids compare equal.
 */
data class Feature(
    val ClientId: Int,
    val FeatureId: Int
)
