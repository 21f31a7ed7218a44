/*
 * Maps one portal menu entry from a login response JSON, with Gson filling each property from the
 * key named in its SerializedName annotation, so renaming a Kotlin property is harmless but
 * editing an annotation string breaks the mapping.
 */
package com.cs.createtime.Models.LoginResponce

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson parses, such as Double for a JSON number or a map for an
 * object, so readers must cast. Gson skips Kotlin null checks, so a missing key can leave a
 * non-null String as null.
 */
data class Portallist(
    @SerializedName("AccessKey")
    val accessKey: String,
    @SerializedName("ActionId")
    val actionId: Any,
    @SerializedName("ActionName")
    val actionName: Any,
    @SerializedName("Category")
    val category: String,
    @SerializedName("CategoryAr")
    val categoryAr: String,
    @SerializedName("CategorySortId")
    val categorySortId: Int,
    @SerializedName("CategoryURL")
    val categoryURL: String,
    @SerializedName("CategoryURLAr")
    val categoryURLAr: String,
    @SerializedName("EmpSelectionId")
    val empSelectionId: Any,
    @SerializedName("Icon")
    val icon: String,
    @SerializedName("IsAccessible")
    val isAccessible: Boolean,
    @SerializedName("IsFullAccess")
    val isFullAccess: Boolean,
    @SerializedName("ItemSortId")
    val itemSortId: Any,
    @SerializedName("ItemURL")
    val itemURL: Any,
    @SerializedName("ItemURLAr")
    val itemURLAr: Any,
    @SerializedName("MenuCategoryId")
    val menuCategoryId: Int,
    @SerializedName("MenuItemId")
    val menuItemId: Any,
    @SerializedName("PageName")
    val pageName: Any,
    @SerializedName("PageNameAr")
    val pageNameAr: Any,
    @SerializedName("RoleId")
    val roleId: Int
)
