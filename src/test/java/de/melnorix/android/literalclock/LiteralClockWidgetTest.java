package de.melnorix.android.literalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget's package is instrumented so that its clock is Robolectric's, which the tests set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "de.melnorix.android.literalclock")
public class LiteralClockWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void send(String action) {
        context.sendBroadcast(new Intent(action).setClass(context, LiteralClockWidget.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateShowsEachWidgetInItsOwnDialect() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int[] ids = widgets.createWidgets(LiteralClockWidget.class, R.layout.literal_clock, 3);
        context.getSharedPreferences(LiteralClockConfiguration.DIALECT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(LiteralClockConfiguration.LANGUAGE + "." + ids[0], R.raw.times_swiss)
                .putInt(LiteralClockConfiguration.LANGUAGE + "." + ids[1], R.raw.time_bavarian).commit();
        SystemClock.setCurrentTimeMillis(LiteralConverterTest.at(15, 15));
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            texts[i] = ((TextView) widgets.getViewFor(ids[i]).findViewById(R.id.appwidget_text)).getText().toString();
        }
        assertEquals("viertel ab drüü", texts[0]);
        assertTrue(texts[1], Arrays.asList("viertl nach dreie", "viertl viere").contains(texts[1]));
        assertEquals("viertel nach drei", texts[2]);
    }

    @Test
    public void enabledSchedulesAMinuteAlarmAndDisabledCancelsIt() {
        SystemClock.setCurrentTimeMillis(LiteralConverterTest.at(15, 15) + 30000);
        send(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(LiteralConverterTest.at(15, 16), alarm.getTriggerAtMs());
        assertEquals(60000, alarm.getIntervalMs());
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, tick.getAction());
        assertEquals(LiteralClockWidget.class.getName(), tick.getComponent().getClassName());
        send(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
