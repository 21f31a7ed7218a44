package com.cs.createtime.Models.SubmitLeaveResponce

/**
 * Field names match the JSON keys exactly, because Gson maps by field name.
 */
data class SubmitLeaveResponce(val MessageEn : String, val MessageAr : String,val Status : Boolean)
