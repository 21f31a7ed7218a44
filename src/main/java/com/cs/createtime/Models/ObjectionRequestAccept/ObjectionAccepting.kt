package com.cs.createtime.Models.ObjectionRequestAccept

/**
 * Unlike the status and submit responses, this declares no Time property.
 */
data class ObjectionAccepting(
    val Data: Data,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
