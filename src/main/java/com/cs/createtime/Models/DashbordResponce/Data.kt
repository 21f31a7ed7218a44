/*
 * Declares a class with no properties, so Gson binds no JSON keys to it.
 */
package com.cs.createtime.Models.DashbordResponce

class Data(
)
