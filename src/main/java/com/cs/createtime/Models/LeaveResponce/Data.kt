package com.cs.createtime.Models.LeaveResponce

/**
 * Keeps separate Request and Response lists; both are non-nullable, so neither may be null.
 */
data class Data(
    val Request: List<Request>,
    val Response: List<Response>
)
