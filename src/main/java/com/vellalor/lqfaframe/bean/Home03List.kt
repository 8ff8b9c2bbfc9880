/*
 * Holds one paged reply: a code and message wrapping Data, whose list of DataX records comes with
 * a count and a page total.
 */
package com.vellalor.lqfaframe.bean

data class Home03List(
    val `code`: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val `data`: List<DataX>,
        val totalPage: Int
    )

    /**
     * One record of the page; no is typed Any, so it takes any non-null value.
     */
    data class DataX(
        val admin_id: Int,
        val create_time: String,
        val id: Int,
        val is_del: Int,
        val level: Int,
        val name: String,
        val no: Any,
        val pid: Int,
        val pid_name: String,
        val pid_path: String,
        val pid_path_id: String,
        val rhi_text: String,
        val robot_id: String,
        val robot_num_code_text: String,
        val sort: Int,
        val update_time: String
    )
}
