/*
 * Has the same shape as Home01List, except that each DataX carries count_area_rhi_num as a single
 * String rather than a list of Int.
 */
package com.vellalor.lqfaframe.bean

data class Home02List(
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
     * create_time and update_time are kept as plain strings and are not parsed here.
     */
    data class DataX(
        val admin_id: Int,
        val count_area_rhi_num: String,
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
