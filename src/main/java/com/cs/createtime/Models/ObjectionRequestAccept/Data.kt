/*
 * Empty target type for ObjectionAccepting's Data field, so Gson keeps none of its contents.
 */
package com.cs.createtime.Models.ObjectionRequestAccept

class Data
