package com.cs.createtime.Models.CountryCodesresponce

/**
 * phonecode is an Int, so it holds no leading plus sign or zeros.
 */
data class Data(
    val Country: String,
    val CountryId: Int,
    val ISOCode: String,
    val phonecode: Int
)
