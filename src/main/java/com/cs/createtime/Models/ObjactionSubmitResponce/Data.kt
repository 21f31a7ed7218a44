/*
 * Empty target type for ObjactionSubmitResponce's Data field, so Gson keeps none of its contents.
 */
package com.cs.createtime.Models.ObjactionSubmitResponce

class Data
