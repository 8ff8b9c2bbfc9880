/*
 * Response envelope: status code, message and a single typed payload.
 */
package com.vellalor.lqfaframe.bean

data class BaseBean<T>(
    val code: Int,
    val data: T,
    val msg: String
)
