/*
 * A typed list of items; as an ArrayList subclass it keeps every list operation.
 */
package com.gardavik.models.hr.AR

class BulkAR_Aprrove_RequestModel : ArrayList<BulkAR_Aprrove_RequestModelItem>()
