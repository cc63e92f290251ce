/*
 * Schedules one-shot alarms that deliver AlarmReceiver broadcasts and records them in static maps
 * keyed by type, so they can be cancelled per type or all together. taskMap and PDMap hold
 * parallel lists in which index i of each refers to the same alarm. registerTimerBySeconds relies
 * on the static self reference that onStartCommand sets, so the service must be started before any
 * alarm is registered. onDestroy cancels every recorded alarm.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LongRunningService extends Service {
    // 本地通知
    public static Map<String,List<AlarmManager>> taskMap = new HashMap<String,List<AlarmManager>>();
    public static Map<String, List<PendingIntent>> PDMap = new HashMap<String,List<PendingIntent>>();

    private static LongRunningService self = null;
    /**
     * Incremented on each registration so that every PendingIntent differs by request code;
     * otherwise the system would match an existing one, since extras don't count in that match.
     */
    private static int requestCode = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        self = this;
        return super.onStartCommand(intent, flags, startId);
    }

    //清除指定的通知
    public static void  canelTask(String name){
        System.out.println("清除指定的通知"+ name);
        // A name with no recorded alarms is ignored.
        if(taskMap != null && taskMap.get(name) != null){

            System.out.println("canelTask    start ---》1" + taskMap.get(name));
            List<AlarmManager> managers = taskMap.get(name);
            List<PendingIntent> pendingIntents = PDMap.get(name);

            // The loop size comes from the manager list and is used to index the intent list,
            // relying on both lists being the same length.
            int count = managers.size();
            System.out.println("name = "+name+"全部取消有 "+count+"个");
            for (int i = 0 ;i < count; i ++){

                // Cancelling removes the alarm matching this PendingIntent; the entries themselves
                // stay in both maps.
                managers.get(i).cancel(pendingIntents.get(i));
            }
        }
        System.out.println("canelTask    end");
    }
    //清除所有通知
    public static void clearAll()
    {
        System.out.println("清除所有的通知");
        Iterator<String> keys = taskMap.keySet().iterator();
        while(keys.hasNext()){
            String key = keys.next();
            System.out.println("key:"+ key);
            System.out.println("value:" + taskMap.get(key));
            List<AlarmManager> managers = taskMap.get(key);
            List<PendingIntent> pendingIntents = PDMap.get(key);
            // Index j pairs each manager with the intent it was registered with.
            for (int j = 0 ; j < managers.size(); j ++)
            {
                managers.get(j).cancel(pendingIntents.get(j));
            }
        }

    }
    // 在指定秒数后触发本地通知，并按type记录以便取消
    public static void registerTimerBySeconds(String text,String type,int seconds)
    {
        System.out.println("参数---text>" + text);
        System.out.println("参数---type>" + type);
        System.out.println("参数---time>" + seconds);

        // Uses the static self as the Context, so this call fails if the service has not yet run
        // onStartCommand.
        Intent i = new Intent(self,AlarmReceiver.class);
        i.putExtra("text",text);
        i.putExtra("type",type);
        PendingIntent pIntent = PendingIntent.getBroadcast(self,requestCode++,i,0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Fire time is the current wall-clock time plus the given seconds; for example, 60 means
        // one minute from now.
        calendar.add(Calendar.SECOND, seconds);//通过秒

        //Ordinary Timer
        AlarmManager manager = (AlarmManager) self.getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when the alarm
        // fires.
        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);

        // Both lists are appended in the same step, which keeps their indices aligned for
        // cancellation.
        if(taskMap.get(type) != null)
        {
            taskMap.get(type).add(manager);
            PDMap.get(type).add(pIntent);
        }else
        {
            List<AlarmManager> managers = new ArrayList<AlarmManager>();
            managers.add(manager);
            taskMap.put(type,managers);

            List<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();
            pendingIntents.add(pIntent);
            PDMap.put(type,pendingIntents);
        }
    }
}
