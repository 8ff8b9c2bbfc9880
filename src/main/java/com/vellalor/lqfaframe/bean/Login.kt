/*
 * Holds login state and data shapes: two mutable flags, the phone, code and agree input, and a
 * result envelope of a numeric code and message wrapping one account record.
 */
package com.vellalor.lqfaframe.bean

class Login {

    var loading = false
    var loginSuccess = false

    /**
     * All properties are var, so one instance can be updated in place as the input changes.
     */
    class ViewData(var phone: String, var code: String, var agree: Boolean)


   data class LoginData(
        val code: Int,
        val `data`: Data,
        val msg: String
    )

    /**
     * role_id is a list, so an account can carry several role ids next to its single role_name
     * string.
     */
    data class Data(
        val account: String,
        val address: String,
        val avatar: String,
        val company_name: String,
        val create_time: String,
        val dept_id: Int,
        val id: Int,
        val is_del: Int,
        val is_valid: Int,
        val is_valid_text: String,
        val mobile: String,
        val name: String,
        val num: Int,
        val password: String,
        val pid: Int,
        val role_id: List<Int>,
        val role_name: String,
        val sort: Int,
        val token: String,
        val type: Int,
        val update_time: String
    )


}
