package com.vellalor.lqfaframe.bean

/**
 * Reply that is read only for its code and msg (send code, save a batch, bind a robot); both are
 * vars with defaults, so a model can also build one itself for a failed connection.
 */
data class NormalBean(
    var code: Int = 0,
    var msg: String? = null
)
