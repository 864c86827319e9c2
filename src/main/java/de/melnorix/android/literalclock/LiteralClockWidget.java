/*
 * Draws the clock text into every placed widget and keeps a repeating alarm that re-sends the
 * update broadcast about once a minute. onEnabled starts the alarm when the first widget appears.
 * onReceive handles each ACTION_APPWIDGET_UPDATE by reading each widget's saved dialect resource
 * and asking LiteralConverter for the current time in words. onDisabled cancels the alarm after
 * the last widget is removed. scheduleAlarm and onDisabled build the same intent and request code,
 * so the pending intent created in one is found in the other.
 */
package de.melnorix.android.literalclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class LiteralClockWidget extends AppWidgetProvider {
    public static final String LOG_TAG = "LiteralClockWidget";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "intent received:" + intent);
        // получаем параметры из перехваченного интента
        intent.getExtras();
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // Only an update intent with no flags set re-schedules the alarm; one with any flag
            // set just redraws.
            if (intent.getFlags() == 0) {
                scheduleAlarm(context);
            }
            LiteralConverter lc = LiteralConverter.getInstance(context);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // The ids come from the manager rather than from the intent, so every placed widget of
            // this provider is refreshed on each update.
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, this.getClass()));
            SharedPreferences sharedPreferences = context.getSharedPreferences(LiteralClockConfiguration.DIALECT_PREFERENCES, Context.MODE_PRIVATE);
            // для каждого из виджетов
            for (int id : appWidgetIds) {
                // A widget with no saved choice falls back to the default dialect resource
                // R.raw.times.
                int languageResource = sharedPreferences.getInt(LiteralClockConfiguration.LANGUAGE + "." + id, R.raw.times);
                Log.d(LOG_TAG, "processing app widget: " + id + " language: " + languageResource);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.literal_clock);
                views.setTextViewText(R.id.appwidget_text, lc.convert(System.currentTimeMillis(), languageResource));
                manager.updateAppWidget(id, views);
            }
            Log.d(LOG_TAG, " updated ");
        }

    }

    @Override
    public void onEnabled(Context context) {
        // добавлен первый виджет
        super.onEnabled(context);
        scheduleAlarm(context);

    }

    public static void scheduleAlarm(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(context, LiteralClockWidget.class);
        AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        final long now = System.currentTimeMillis();
        // The first trigger is the start of the next minute: for now = 125000 ms this gives 125000
        // - 5000 + 60000 = 180000. Inexact repeating lets the system shift or batch later
        // triggers.
        alarmService.setInexactRepeating(AlarmManager.RTC, now - now % 60000L + 60000L, 60000L, pendingIntent);
        Log.d(LOG_TAG, "alarm was scheduled");
    }

    @Override
    public void onDisabled(Context context) {
        // последний виджет удаляется
        Log.d(LOG_TAG, "onDisabled called");
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(context, LiteralClockWidget.class);
        AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With FLAG_NO_CREATE the call returns null instead of creating an entry when no matching
        // pending intent exists. A match needs the same action, target class and request code 0 as
        // in scheduleAlarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            Log.d(LOG_TAG, " remove pending intent");
            alarmService.cancel(pendingIntent);
        }
    }

}
