/*
 * Country entry inside CountryCodeResponce's data list; phonecode has no @SerializedName, so Gson
 * reads the JSON key "phonecode" exactly as written.
 */
package com.cs.createtime.Models.CountryCodesresponce

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("Country")
    val country: String,
    @SerializedName("CountryId")
    val countryId: Int,
    @SerializedName("ISOCode")
    val iSOCode: String,
    val phonecode: Int
)
