package com.cs.createtime.Models.HistoryResponce

/**
 * Fields typed Any carry no declared shape, so callers must check the runtime type before reading
 * them; only the String, Int and Boolean fields give compile-time checking.
 */
data class Data(
    val AbsentDays: Int,
    val CheckIn: String,
    val CheckOut: String,
    val Day: String,
    val DayStatus: Any,
    val DurationSeconds: Int,
    val EarlySeconds: Int,
    val IsEarly: Int,
    val IsHoliday: Boolean,
    val IsLate: Int,
    val IsLeave: Boolean,
    val IsOTApproved: Boolean,
    val IsOTEligible: Boolean,
    val IsPaidLeave: Boolean,
    val LateDays: Int,
    val LatePenalty: Any,
    val LateSeconds: Int,
    val OTSeconds: Int,
    val PaidDays: Int,
    val PresentDays: Int,
    val Remarks: String,
    val RequiredSeconds: Int,
    val ShiftCode: Any,
    val ShiftName: Any,
    val ShiftText: Any,
    val ShortSeconds: Int,
    val TotalDays: Int,
    val TotalDurationSeconds: Int,
    val TotalLateSeconds: Int,
    val WeeklyOffs: Any,
    val Date: String,
    val WorkingDays: Int
)
