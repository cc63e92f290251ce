/*
 * Shows a notification whenever an alarm broadcast arrives, using the intent's "text" extra as the
 * body. It scans the running tasks for one whose top and base activities both belong to a fixed
 * package. Only when such a task is found does it attach a PendingIntent that reopens AppActivity
 * and make the notification clear itself when tapped. It then starts LongRunningService, which
 * keeps a static reference to itself for scheduling later alarms.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.facebook.R;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    //通过PendingIntent可以在一个Intent上进行打包，然后发送出去
    private PendingIntent pIntent;


    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("text");
        String type = intent.getStringExtra("type");

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = "新消息";
        notification.defaults = Notification.DEFAULT_ALL;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns at most 100 tasks, and the loop below looks only at those.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        // Sets the content first with no click intent, so the notification still has a title and
        // text when no matching task is found.
        notification.setLatestEventInfo(context, "新消息！",text,null);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.topActivity.getPackageName().equals("com.aykj.wow") && info.baseActivity.getPackageName().equals("com.aykj.wow")) {
                //点击跳转事件
                //预设一个要启动的 Activity
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setComponent(new ComponentName(AppActivity.getContext(),AppActivity.class));
                // NEW_TASK is needed because the intent is launched from outside an activity;
                // RESET_TASK_IF_NEEDED brings an existing task to the front.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                //点击通知时转移内容
                pIntent = PendingIntent.getActivity(AppActivity.getContext(), 0, launchIntent, 0);

                //点击跳转
                notification.contentIntent = pIntent;

                //设置点击对应消息后，通知自动清除
                notification.flags=Notification.FLAG_AUTO_CANCEL;
                // Sets the content again so that it now carries the click intent.
                notification.setLatestEventInfo(context, "新消息！",text,pIntent);
                break;
            }
        }
        // Id 1 is fixed, so each new notification replaces the one posted before it.
        manager.notify(1,notification);
        context.startService(new Intent(context, LongRunningService.class));
    }
}
