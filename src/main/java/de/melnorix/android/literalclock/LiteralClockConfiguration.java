/*
 * Lets the user pick a dialect for one newly placed clock widget and stores that choice for the
 * widget to read. onCreate takes the widget id from the launching intent, fills the spinner from
 * R.array.languages and wires up the OK button. onItemSelected maps the spinner position to a raw
 * resource id kept in languageResource. onClick writes that id under the key "language.<widgetId>"
 * in the "dialect" preferences and returns RESULT_OK with the widget id.
 */
package de.melnorix.android.literalclock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;

public class LiteralClockConfiguration extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String DIALECT_PREFERENCES = "dialect";
    public static final String LOG_TAG = "LiteralClockConfiguration";

    /**
     * Key prefix that LiteralClockWidget also uses to build "language.<id>" when it reads a
     * widget's dialect, so both sides must keep the same prefix and file name.
     */
    public static final String LANGUAGE = "language";

    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Button ok;
    private Spinner spinner;
    private int languageResource = R.raw.times;
    /**
     * The spinner position indexes this array directly, so its order and length must match the
     * entries of R.array.languages.
     */
    private int[] languageResources = new int[]{R.raw.times, R.raw.times_hessian, R.raw.times_platt, R.raw.time_bavarian, R.raw.times_tirolean, R.raw.times_swiss};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Set before anything else so that leaving by back or by finish reports a cancel, which
        // tells the host not to keep the widget.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.configuration);
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Log.e(LOG_TAG, "reveived invalid widget ID, cancel configuration");
            finish();

        }
        // инициализируем выбор языка
        spinner = findViewById(R.id.language_spinner);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.languages, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        ok = findViewById(R.id.okButton);
        ok.setOnClickListener(this);
    }


    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onClick(View view) {
        // сохраняем выбранный язык для виджета
        SharedPreferences.Editor editor = getSharedPreferences(DIALECT_PREFERENCES, MODE_PRIVATE).edit();
        editor.putInt(LANGUAGE + "." + widgetId, languageResource);
        // commit writes synchronously, so the choice is stored before the result is returned.
        editor.commit();
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        languageResource = languageResources[position];
        Log.d(LOG_TAG, "selected " + languageResource);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
