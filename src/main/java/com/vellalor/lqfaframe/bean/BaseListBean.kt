/*
 * Like BaseBean, but data holds a list of T items.
 */
package com.vellalor.lqfaframe.bean

data class BaseListBean<T>(
    val code: Int,
    val data: List<T>,
    val msg: String
)
