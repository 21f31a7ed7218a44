package com.cs.createtime.Models.leaveTypeResponce

/**
 * Gson may leave Data null despite its non-null Kotlin type.
 */
data class LeaveTypeResponce(val Data : List<Data>, val MessageAr: String, val MessageEn: String, val Status: Boolean)
