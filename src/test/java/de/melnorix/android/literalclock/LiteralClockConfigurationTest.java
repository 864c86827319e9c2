/*
 * Drives the configuration activity for a widget id and checks what it returns and what it stores.
 * Choosing a spinner entry and pressing OK must return RESULT_OK with the same id and save the
 * dialect's resource under the LANGUAGE key suffixed with the id. Without an id the activity must
 * cancel and finish.
 */
package de.melnorix.android.literalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LiteralClockConfigurationTest {

    @Test
    public void okStoresTheChosenDialectForTheWidget() {
        // Any id works; 7 reappears in the result check and in the preference key ".7".
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        Activity activity = Robolectric.buildActivity(LiteralClockConfiguration.class, intent).setup().get();
        ((Spinner) activity.findViewById(R.id.language_spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.okButton).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(7, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The default 0 is never a resource id, so a missing entry fails rather than matching.
        assertEquals(R.raw.time_bavarian, activity.getSharedPreferences(LiteralClockConfiguration.DIALECT_PREFERENCES,
                Context.MODE_PRIVATE).getInt(LiteralClockConfiguration.LANGUAGE + ".7", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noWidgetIdCancels() {
        // No configure intent and therefore no widget id.
        Activity activity = Robolectric.buildActivity(LiteralClockConfiguration.class).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
