/*
 * Holds three immutable record types that share the same identity, parent-path and timestamp
 * fields and differ in how they hold their series data.
 */
package com.vellalor.lqfaframe.bean

/**
 * Home02 has no members of its own and only groups the nested classes, referenced as
 * Home02.WeekData and so on.
 */
class Home02 {
    /**
     * WeekData pairs data_text with two date lists, and rhi holds rows of strings; no and robot_id
     * are typed Any, so they accept any non-null value and callers must cast them.
     */
    data class WeekData(
        val admin_id: Int,
        val create_time: String,
        val data_text: List<String>,
        val date_day: List<String>,
        val date_weeks: List<String>,
        val id: Int,
        val is_del: Int,
        val level: Int,
        val name: String,
        val no: Any,
        val pid: Int,
        val pid_name: String,
        val pid_path: String,
        val pid_path_id: String,
        val rhi: List<List<String>>,
        val robot_id: Any,
        val sort: Int,
        val update_time: String
    )

    /**
     * Matches WeekData except that the single date_date list replaces date_day and date_weeks.
     */
    data class BatchData(
        val admin_id: Int,
        val create_time: String,
        val data_text: List<String>,
        val date_date: List<String>,
        val id: Int,
        val is_del: Int,
        val level: Int,
        val name: String,
        val no: Any,
        val pid: Int,
        val pid_name: String,
        val pid_path: String,
        val pid_path_id: String,
        val rhi: List<List<String>>,
        val robot_id: Any,
        val sort: Int,
        val update_time: String
    )

    /**
     * Has no nested rhi grid: data_name and data_rhi are flat string lists whose lengths nothing
     * here keeps equal, and path_text is one extra string.
     */
    data class DayData(
        val admin_id: Int,
        val create_time: String,
        val data_name: List<String>,
        val data_rhi: List<String>,
        val id: Int,
        val is_del: Int,
        val level: Int,
        val name: String,
        val no: Any,
        val path_text: String,
        val pid: Int,
        val pid_name: String,
        val pid_path: String,
        val pid_path_id: String,
        val robot_id: Any,
        val sort: Int,
        val update_time: String
    )
}
