/*
 * Holds one paged response as immutable values: code and msg wrap a Data page carrying count,
 * totalPage and a list of DataX entries.
 */
package com.vellalor.lqfaframe.bean

data class Home01List(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val `data`: List<DataX>,
        val totalPage: Int
    )

    /**
     * no and robot_id are typed Any, so they accept any non-null value of any type.
     */
    data class DataX(
        val admin_id: Int,
        val count_company_rhi_num: List<Int>,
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
        val robot_id: Any,
        val sort: Int,
        val update_time: String
    )
}
