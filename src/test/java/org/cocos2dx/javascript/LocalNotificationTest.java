/*
 * Tests LongRunningService's timed notifications through Robolectric's alarm and notification
 * shadows. Each test empties the service's static maps, builds AppActivity, checks that it asked
 * for the service, and starts the service by hand. registerTimerBySeconds then schedules one alarm
 * per call under a type key. fireNext fires the earliest alarm and reads the text shown, so tests
 * check order, text, title and tap action. Other tests check that canelTask, clearAll and
 * destroying the service remove alarms.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.aykj.wow.stubserver.StubRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(StubRunner.class)
public class LocalNotificationTest {
    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        // Both maps are static, so registrations from an earlier test would otherwise still count.
        LongRunningService.taskMap.clear();
        LongRunningService.PDMap.clear();
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildActivity(AppActivity.class).setup();
        // The launcher is in front by default; tests that need the game in front or no task at all
        // change it.
        inFront(new ComponentName("com.android.launcher", "Home"));
        // the system starts the service that AppActivity asked for
        assertEquals(LongRunningService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the start request, so the service is created and started here.
        Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
    }

    private void inFront(ComponentName activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = activity;
        // Replaces the running task list with one task whose top and base activity are the given
        // one; tests vary it to change the notification's tap action.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private String fireNext() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Firing runs the alarm's pending intent; idling the main looper lets the notification be
        // posted before it is read.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // Notifications are read from id 1 each time, so each fired alarm is expected to replace
        // the last one shown.
        Notification n = shadowOf(notifications).getNotification(1);
        return shadowOf(n).getContentText().toString();
    }

    @Test
    public void twoRegistrationsFireWithTheirOwnTextsAndTapOpensTheGame() {
        inFront(new ComponentName(app, AppActivity.class));
        long now = System.currentTimeMillis();
        LongRunningService.registerTimerBySeconds("energy full", "energy", 60);
        LongRunningService.registerTimerBySeconds("boss is back", "boss", 120);

        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
        // RTC_WAKEUP uses wall-clock time, so the trigger is checked against now plus 60 s within
        // 2 s.
        assertEquals(now + 60_000, first.getTriggerAtMs(), 2_000);
        // Cleared so the check below sees only a service start caused by firing the alarm.
        shadowOf(app).clearStartedServices();
        assertEquals("energy full", fireNext());
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(AppActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(shadowOf(app).getNextStartedService());
        // The 120 s alarm is still scheduled and comes next.
        assertEquals("boss is back", fireNext());
    }

    @Test
    public void withTheGameClosedTheNotificationHasItsTitleAndTextAndNoTapAction() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        LongRunningService.registerTimerBySeconds("energy full", "energy", 60);
        assertEquals("energy full", fireNext());
        Notification shown = shadowOf(notifications).getNotification(1);
        // With no running task the title is still the fixed one, and there is no tap action.
        assertEquals("新消息！", shadowOf(shown).getContentTitle().toString());
        assertNull(shown.contentIntent);
    }

    @Test
    public void cancelATypeLeavesTheOthersAndClearAllCancelsAll() {
        LongRunningService.registerTimerBySeconds("a", "energy", 60);
        LongRunningService.registerTimerBySeconds("b", "boss", 120);
        LongRunningService.registerTimerBySeconds("c", "energy", 180);
        // canelTask removes both energy alarms, at 60 and 180 s, leaving only boss.
        LongRunningService.canelTask("energy");
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("b", fireNext());
        LongRunningService.registerTimerBySeconds("d", "boss", 60);
        // clearAll also removes the boss alarm added after the cancel.
        LongRunningService.clearAll();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void destroyingTheServiceCancelsEveryAlarm() {
        LongRunningService.registerTimerBySeconds("a", "energy", 60);
        LongRunningService.registerTimerBySeconds("b", "boss", 120);
        // Destroying a new service instance cancels alarms registered through the static methods,
        // since the registrations are shared.
        Robolectric.buildService(LongRunningService.class).create().destroy();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
