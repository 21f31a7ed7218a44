package com.cs.createtime.Models.LeaveResponce

import com.google.gson.annotations.SerializedName

/**
 * Keeps separate request and response lists; both are non-nullable, so neither may be null.
 */
data class Data(
    @SerializedName("Request")
    val request: List<Request>,
    @SerializedName("Response")
    val response: List<Response>
)
