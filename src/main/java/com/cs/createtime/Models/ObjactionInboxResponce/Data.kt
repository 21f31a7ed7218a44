package com.cs.createtime.Models.ObjactionInboxResponce

/**
 * Requests and responses are kept in separate lists with distinct item types.
 */
data class Data(
    val Request: List<Request>,
    val Response: List<Response>
)
