/*
 * Gson maps the JSON "Request" and "Response" arrays into two typed lists.
 */
package com.cs.createtime.Models.ObjactionInboxResponce

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("Request")
    val request: List<Request>,
    @SerializedName("Response")
    val response: List<Response>
)
