/*
 * Holds a status code, a message and a Data payload, none nullable.
 */
package com.vellalor.lqfaframe.bean

data class InfoBean(
    val `code`: Int,
    val `data`: Data,
    val msg: String
)
