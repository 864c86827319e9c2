/*
 * Checks the widget provider through broadcasts. Dialect preferences are written per widget id,
 * the clock is set, an update is sent and the widget texts are read. The second test follows the
 * minute alarm through enable, disable and a plain update.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget's package is instrumented so that its clock is Robolectric's, which the tests set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "de.melnorix.android.literalclock")
public class LiteralClockWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The explicit class limits delivery to the provider. Idling the main looper makes the
     * receiver run before the caller asserts.
     */
    private void send(String action) {
        context.sendBroadcast(new Intent(action).setClass(context, LiteralClockWidget.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ShadowAppWidgetManager widgets, int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString();
    }

    @Test
    public void updateShowsEachWidgetInItsOwnDialect() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The third widget gets no preference and is expected to fall back to the plain
        // standard-German phrase.
        int[] ids = widgets.createWidgets(LiteralClockWidget.class, R.layout.literal_clock, 3);
        context.getSharedPreferences(LiteralClockConfiguration.DIALECT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(LiteralClockConfiguration.LANGUAGE + "." + ids[0], R.raw.times_swiss)
                .putInt(LiteralClockConfiguration.LANGUAGE + "." + ids[1], R.raw.time_bavarian).commit();
        SystemClock.setCurrentTimeMillis(LiteralConverterTest.at(15, 15));
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        assertEquals("viertel ab drüü", text(widgets, ids[0]));
        // Both phrasings are accepted for Bavarian at quarter past three.
        assertTrue(Arrays.asList("viertl nach dreie", "viertl viere").contains(text(widgets, ids[1])));
        assertEquals("viertel nach drei", text(widgets, ids[2]));
    }

    @Test
    public void enabledSchedulesAMinuteAlarmDisabledCancelsItUpdateRenewsIt() {
        // Thirty seconds past 15:15, so the first trigger must land on the next full minute,
        // 15:16, and then repeat every 60000 ms.
        SystemClock.setCurrentTimeMillis(LiteralConverterTest.at(15, 15) + 30000);
        send(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(LiteralConverterTest.at(15, 16), alarm.getTriggerAtMs());
        assertEquals(60000, alarm.getIntervalMs());
        // The pending intent's saved intent shows what each tick delivers: an update aimed at the
        // provider class.
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, tick.getAction());
        assertEquals(LiteralClockWidget.class.getName(), tick.getComponent().getClassName());
        send(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // An update without flags, as an alarm tick has none, registers the alarm again.
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The renewed alarm replaces none, since disable emptied the list, so exactly one is
        // present again.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
