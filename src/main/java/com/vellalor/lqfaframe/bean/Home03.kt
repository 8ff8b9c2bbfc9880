/*
 * Holds three immutable record types, nested in Home03, that carry values and do no work of their
 * own. Being data classes, each gets equals, hashCode, toString and copy built from its
 * constructor properties. Every property is non-null, so each value must be supplied when an
 * instance is built. The `no` property is typed Any, so it accepts a value of any non-null type.
 */
package com.vellalor.lqfaframe.bean

/**
 * Home03 has no state or methods; the nested classes are not inner, so they are built as
 * Home03.BatchData and so on without a Home03 instance.
 */
class Home03 {


    /**
     * Keeps data_rhi, data_text and date_day as separate lists, and nothing here makes their sizes
     * match.
     */
    data class BatchData(
        val admin_id: Int,
        val create_time: String,
        val data_rhi: List<String>,
        val data_text: List<String>,
        val date_day: List<String>,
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
        val rhi_text: String,
        val robot_id: String,
        val robot_num_code_text: String,
        val sort: Int,
        val update_time: String,
        val start_time_text: String,
        val end_time_text: String
    )

    /**
     * Unlike WeekData, the audio path and audio time are single strings, and it adds data_total as
     * Int values plus a remark.
     */
    data class DayData(
        val admin_id: Int,
        val create_time: String,
        val data_audio_path: String,
        val data_audio_time: String,
        val data_text: List<String>,
        val data_total: List<Int>,
        val data_time: List<String>,
        val data_type: List<String>,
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
        val today_rhi_text: String,
        val robot_id: String,
        val robot_num_code_text: String,
        val sort: Int,
        val update_time: String,
        val remark:String
    )

    /**
     * Audio paths and times are lists here, not single strings as in DayData.
     */
    data class WeekData(
        val admin_id: Int,
        val create_time: String,
        val data_audio_path: List<String>,
        val data_audio_time: List<String>,
        val data_rhi: List<String>,
        val data_text: List<String>,
        val data_time: List<String>,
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
        val robot_id: String,
        val robot_num_code_text: String,
        val sort: Int,
        val today_rhi_text: String,
        val update_time: String
    )
}
