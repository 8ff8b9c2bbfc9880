package com.vellalor.lqfaframe.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object PlayUtil {
    /**
     * Hands the path to any app that can view audio. startActivity throws if none is installed,
     * and a context that is not an Activity may need FLAG_ACTIVITY_NEW_TASK.
     */
    fun playAudio(context: Context, audioPath: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val uri = Uri.parse(audioPath)
        intent.setDataAndType(uri, "audio/*")
        context.startActivity(intent)

    }
}
