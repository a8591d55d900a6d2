/*
 * Lazily created singleton that posts a status-bar notification for a given message and intent,
 * titled with the app name. init must be called with the application before showNotificaction,
 * because the system service, resources and PendingIntent all come from that stored context.
 */
package com.elleto.maplefashion.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.R;

public class NotificationManager {
    private static final String TAG = NotificationManager.class.getSimpleName();

    public static final String ALARM_MANAGER_DATE = "ALARM_MANAGER_DATE";
    private static NotificationManager mInstance;
    private MapleApplication mContext;
    private static int flag2 = 0;

    private NotificationManager() {
    }

    public void init(MapleApplication context) {
        mContext = context;
    }

    public static NotificationManager getInstance() {

        if (mInstance == null) {
            mInstance = new NotificationManager();
        }

        return mInstance;
    }

    public void showNotificaction(Intent notificationIntent, String msg) {
        android.app.NotificationManager manager = (android.app.NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon_push_logo;
        notification.tickerText = msg;
        notification.when = System.currentTimeMillis();

        // flag2 grows with every call, so each PendingIntent gets its own request code and
        // FLAG_UPDATE_CURRENT updates extras only on a matching one.
        PendingIntent pi = PendingIntent.getActivity(mContext, flag2++,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = mContext.getResources().getString(R.string.app_name);
        notification.setLatestEventInfo(mContext, title, msg, pi);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Because the id is always 0, each new notification replaces the one still shown.
        manager.notify(0, notification);
    }

}
