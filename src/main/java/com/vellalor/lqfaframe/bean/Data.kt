/*
 * Value holder for a name, mobile number, company and department.
 */
package com.vellalor.lqfaframe.bean

data class Data(
    val company_name: String,
    val mobile: String,
    val name: String,
    val dept_name: String
)
