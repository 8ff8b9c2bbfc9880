/*
 * Key strings for the company name, phone number and token values.
 */
package com.vellalor.lqfaframe.constant

object SPConstant {
    //公司名称
    const val COMPANY = "company"
    //手机号
    const val PHONE = "phone"
    //token
    const val TOKEN = "token"
}
