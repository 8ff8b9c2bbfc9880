/*
 * Models one batch record, carrying its start and end times both as integers and as display text,
 * plus a department id and an is_del flag.
 */
package com.vellalor.lqfaframe.bean

class SetBatch {
    data class Data(
        val create_time: String,
        val day: Int,
        val dept_id: Int,
        val end_time: Int,
        val end_time_text: String,
        val id: Int,
        val is_del: Int,
        val start_time: Int,
        val start_time_text: String,
        val update_time: String
    )
}
