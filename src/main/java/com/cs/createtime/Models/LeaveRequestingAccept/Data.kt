/*
 * Empty type that LeaveRequestAccept uses for its Data property.
 */
package com.cs.createtime.Models.LeaveRequestingAccept

/**
 * Having no fields, Gson discards every member of the JSON Data object.
 */
class Data {
}
