/*
 * Empty payload for ChangePasswordList's data; Gson skips any JSON keys it gets.
 */
package com.cs.createtime.Models.ChangePasswordResponce

class Data
