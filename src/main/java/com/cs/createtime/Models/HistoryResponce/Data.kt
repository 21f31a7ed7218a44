/*
 * Gson builds these records from the JSON objects in the Data array of HisotryResponce, mapping
 * each capitalized key through @SerializedName. Fields typed Any take whatever Gson's default
 * parsing gives: a String, Double, Boolean, map, list or null. Because this class has no no-arg
 * constructor, Gson skips Kotlin's null checks. A missing key therefore leaves an Int at 0 and a
 * String null, despite the non-null types.
 */
package com.cs.createtime.Models.HistoryResponce

import com.google.gson.annotations.SerializedName

/**
 * IsLate and IsEarly are Int here, while the other Is* flags are Boolean. A JSON true or false for
 * either key makes Gson throw instead of reading 1 or 0. Every duration field counts whole
 * seconds.
 */
data class Data(
    @SerializedName("AbsentDays")
    val absentDays: Int,
    @SerializedName("CheckIn")
    val checkIn: String,
    @SerializedName("CheckOut")
    val checkOut: String,
    @SerializedName("Day")
    val day: String,
    @SerializedName("DayStatus")
    val dayStatus: Any,
    @SerializedName("DurationSeconds")
    val durationSeconds: Int,
    @SerializedName("EarlySeconds")
    val earlySeconds: Int,
    @SerializedName("IsEarly")
    val isEarly: Int,
    @SerializedName("IsHoliday")
    val isHoliday: Boolean,
    @SerializedName("IsLate")
    val isLate: Int,
    @SerializedName("IsLeave")
    val isLeave: Boolean,
    @SerializedName("IsOTApproved")
    val isOTApproved: Boolean,
    @SerializedName("IsOTEligible")
    val isOTEligible: Boolean,
    @SerializedName("IsPaidLeave")
    val isPaidLeave: Boolean,
    @SerializedName("LateDays")
    val lateDays: Int,
    @SerializedName("LatePenalty")
    val latePenalty: Any,
    @SerializedName("LateSeconds")
    val lateSeconds: Int,
    @SerializedName("OTSeconds")
    val oTSeconds: Int,
    @SerializedName("PaidDays")
    val paidDays: Int,
    @SerializedName("PresentDays")
    val presentDays: Int,
    @SerializedName("Remarks")
    val remarks: String,
    @SerializedName("RequiredSeconds")
    val requiredSeconds: Int,
    @SerializedName("ShiftCode")
    val shiftCode: Any,
    @SerializedName("ShiftName")
    val shiftName: Any,
    @SerializedName("ShiftText")
    val shiftText: Any,
    @SerializedName("ShortSeconds")
    val shortSeconds: Int,
    @SerializedName("TotalDays")
    val totalDays: Int,
    @SerializedName("TotalDurationSeconds")
    val totalDurationSeconds: Int,
    @SerializedName("TotalLateSeconds")
    val totalLateSeconds: Int,
    @SerializedName("WeeklyOffs")
    val weeklyOffs: Any,
    @SerializedName("Date")
    val date: String,
    @SerializedName("WorkingDays")
    val workingDays: Int
)
