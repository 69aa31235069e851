/*
 * Identifies an employee by integer id, code and name; department and designation are typed Any,
 * so they are left untyped.
 */
package com.gardavik.models.holiday

data class Employee(
    val department: Any,
    val designation: Any,
    val employeeCode: String,
    val id: Int,
    val name: String
)
