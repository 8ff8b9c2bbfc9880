/*
 * Runs as a foreground service that, on each start, posts a fixed high-importance notification and
 * promotes itself to the foreground with it. Tapping the notification opens MainActivity.
 * onStartCommand builds the notification and, on Android O and later, creates its channel first;
 * onDestroy removes it again. The service cannot be bound.
 */
package com.vellalor.lqfaframe.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import com.vellalor.lqfaframe.R
import com.vellalor.lqfaframe.view.MainActivity

class WhiteService: Service() {

    companion object {
        private val TAG = WhiteService::class.java.simpleName
        /**
         * Both notify and startForeground use this id, so they refer to the same notification and
         * do not add a second one.
         */
        private const val NOTIFICATION_FLAG = 17
    }

    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Request code 0 and flags 0.
        val pendingIntent = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), 0)
        val builder: Notification.Builder
        // Notification channels exist only from API 26 (O). There the channel must be registered
        // before a builder tied to its id is used, while older versions use the builder without a
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("CHANNEL_ONE_ID", "CHANNEL_ONE_ID", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.setShowBadge(true) //角标
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(applicationContext, "CHANNEL_ONE_ID")
        } else {
            builder = Notification.Builder(applicationContext)
        }
        //设置PendingIntent
        builder.setContentIntent(pendingIntent)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher)) //设置通知图标
            .setTicker("您有一个notification") //设置在status bar上显示的提示文字
            .setContentTitle("运行中") //通知标题
            .setSmallIcon(R.mipmap.ic_launcher)//需要有图标，否则不显示
            .setContentText("运行中") //通知内容
            .setContentIntent(pendingIntent) //关联PendingIntent
            .setWhen(System.currentTimeMillis())
        val notification = builder.build()
        // These flags are ORed on top of those the builder already set; the ongoing and no-clear
        // flags keep the user from swiping the notification away.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        nm.notify(NOTIFICATION_FLAG, notification)
        startForeground(NOTIFICATION_FLAG, notification) //需要搭配加入前台服务权限
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification that startForeground attached to the service.
        stopForeground(true) //关闭前台服务
    }

}
