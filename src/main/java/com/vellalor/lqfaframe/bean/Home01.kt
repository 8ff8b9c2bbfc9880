/*
 * Holds four field-only value types nested in an otherwise empty class, with no behaviour of their
 * own; the snake_case property names are kept exactly as written.
 */
package com.vellalor.lqfaframe.bean

class Home01 {

    /**
     * Differs from DayData only by the extra date_date list; no and robot_id are non-null Any, so
     * any non-null value fits there.
     */
    data class WeekData(
        val admin_id: Int,
        val create_time: String,
        val data_farm: List<List<Int>>,
        val data_house: List<List<Int>>,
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
        val robot_id: Any,
        val sort: Int,
        val update_time: String
    )

    data class DayData(
        val admin_id: Int,
        val create_time: String,
        val data_farm: List<List<Int>>,
        val data_house: List<List<Int>>,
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

    /**
     * Plain class, unlike the two above, so it gets no generated equals, hashCode, toString or
     * copy.
     */
    class BatchData(
        val name:String,
        val datas:List<Data>
    )

    /**
     * Pairs a date string with an integer level.
     */
    class Data(
        val date: String,
        val level: Int
    )
}
