/*
 * Places a widget per requested spinner position, configures each through the configuration
 * activity, then broadcasts enable and update to the provider. Widget ids from the shadow manager
 * pair by index with the entries of the dialects property and with the chosen array. Configuration
 * failures are printed and the loop moves on, so later widgets are still placed and shown.
 */
package de.melnorix.android.literalclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start, not a test: plays the home screen, which Robolectric lacks. For each spinner position
 * in -Ddialects it places a widget and configures it, then enables and updates the provider as
 * the system would and prints what each widget shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    @Test
    public void placeWidgets() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        String[] names = context.getResources().getStringArray(R.array.languages);
        // The default lists six positions. The widget count equals the number of entries, so
        // dialects[i] and ids[i] always belong together.
        String[] dialects = System.getProperty("dialects", "0,1,2,3,4,5").split(",");
        int[] ids = widgets.createWidgets(LiteralClockWidget.class, R.layout.literal_clock, dialects.length);
        String[] chosen = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            try {
                // A non-numeric entry throws NumberFormatException, which the catch below reports.
                // chosen[i] then stays null and the final loop prints "null" for that widget.
                int position = Integer.parseInt(dialects[i].trim());
                Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[i]);
                Activity activity = Robolectric.buildActivity(LiteralClockConfiguration.class, configure).setup().get();
                ((Spinner) activity.findViewById(R.id.language_spinner)).setSelection(position);
                // Runs work the selection posted to the main looper before OK is clicked, so the
                // click sees the chosen position.
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.okButton).performClick();
                boolean ok = shadowOf(activity).getResultCode() == Activity.RESULT_OK;
                System.out.println("widget " + ids[i] + " configured: " + (ok ? "RESULT_OK" : "RESULT_CANCELED"));
                // Reached only when configuration did not throw. A position past the end of the
                // languages array throws here and is also caught.
                chosen[i] = names[position];
            } catch (RuntimeException e) {
                System.out.println("widget " + ids[i] + " not configured: " + e);
            }
        }
        ComponentName provider = new ComponentName(context, LiteralClockWidget.class);
        // Enable is sent before update, in the order the system uses, and the update carries every
        // placed id.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        // Delivers the queued broadcasts so the provider has set each widget's views before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < ids.length; i++) {
            // getViewFor gives the view the provider last applied for that id.
            TextView text = widgets.getViewFor(ids[i]).findViewById(R.id.appwidget_text);
            System.out.println("widget " + ids[i] + " (" + chosen[i] + "): " + text.getText());
        }
    }
}
