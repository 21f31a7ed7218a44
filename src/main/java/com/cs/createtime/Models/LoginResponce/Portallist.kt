package com.cs.createtime.Models.LoginResponce

/**
 * Generated equality and hashCode cover every field, so Any-typed values compare by their own
 * runtime equals.
 */
data class Portallist(
    val AccessKey: String,
    val ActionId: Any,
    val ActionName: Any,
    val Category: String,
    val CategoryAr: String,
    val CategorySortId: Int,
    val CategoryURL: String,
    val CategoryURLAr: String,
    val EmpSelectionId: Any,
    val Icon: String,
    val IsAccessible: Boolean,
    val IsFullAccess: Boolean,
    val ItemSortId: Any,
    val ItemURL: Any,
    val ItemURLAr: Any,
    val MenuCategoryId: Int,
    val MenuItemId: Any,
    val PageName: Any,
    val PageNameAr: Any,
    val RoleId: Int
)
