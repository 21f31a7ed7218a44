package com.cs.createtime.Models.DepartmentResponce

/**
 * Data is a non-null list, which is empty when there are no departments.
 */
data class DepartmentResponce(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
