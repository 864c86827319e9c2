/*
 * Turns a timestamp into a spoken-style time phrase using dialect tables stored as JSON raw
 * resources. getLanguage parses and caches one table per resource id. convert picks a random
 * minute variant, uses it to choose the hour entry and a binding word, and joins the three parts
 * with spaces. One shared instance from getInstance holds the cache, the random source and a
 * reused calendar.
 */
package de.melnorix.android.literalclock;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LiteralConverter {

    public static final String LOG_TAG = "LiteralConverter";
    public static final String SPACE = " ";

    private Context context;
    private Random random;
    /**
     * Parsed tables keyed by raw resource id. An entry is added only after a successful parse, so
     * a failed load is tried again on the next call.
     */
    private HashMap<Integer, JSONObject> languages;

    private final Calendar calendar;


    public LiteralConverter(Context context) {
        this.context = context;
        random = new Random();
        languages = new HashMap<Integer, JSONObject>();
        // The time zone is set again on each conversion, so a changed device zone shows.
        calendar = GregorianCalendar.getInstance();
    }

    // ленивая загрузка языков
    private JSONObject getLanguage(final int languageResource) {
        Log.d(LOG_TAG, "retrieve converter for " + languageResource);
        JSONObject languageData = languages.get(languageResource);
        // On a cache miss the whole resource is read into a string in 8192-char chunks and then
        // parsed. On a read or parse error the method returns null.
        if (languageData == null) {
            // не нашли такой язык - надо его прочитать!
            try (InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(languageResource))) {
                StringBuffer sb = new StringBuffer();
                char[] buffer = new char[8192];
                int amount;
                while ((amount = reader.read(buffer)) > 0) sb.append(buffer, 0, amount);
                languageData = new JSONObject(new JSONTokener(sb.toString()));
                languages.put(languageResource, languageData);
                Log.d(LOG_TAG, "instantated data for  " + languageResource);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return languageData;
    }


    /**
     * The table must hold three arrays. "minute" is indexed 0–59 by lists of variants, each
     * variant being [text, binding index, hour offset]. "hour" is indexed 0–23 by lists of variant
     * strings. "binding" is a list of strings.
     */
    public String convert(final long currentTime, final int languageResource) {
        String s = null;
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        JSONObject timePieces = getLanguage(languageResource);
        // The hour offset lets a phrase name the coming hour: at 14:45 with offset 1 the hour
        // entry is (1 + 14) % 24 = 15, and at 23:45 it wraps to 0.
        try {
            // для минут находим массив вариаций и рандомизиреум их

            JSONArray array = (JSONArray) timePieces.getJSONArray("minute").get(minute);

            // достаём случайное описание минут: текст, индекс биндинга и сдвиг часа
            JSONArray minuteDesc = array.getJSONArray(random.nextInt(array.length()));

            // достаём массив часов , и сдвигаем его на число с описания минут
            JSONArray hourArray = timePieces.getJSONArray("hour").getJSONArray((minuteDesc.getInt(2) + hour) % 24);

            // ну и пошла конкатенация
            StringBuilder sb = new StringBuilder(128);

            // сначала минуты
            sb.append(minuteDesc.getString(0));

            // Empty parts add no space, so a minute variant with empty text and an empty binding
            // yields the hour word alone.
            if (sb.length() > 0) sb.append(SPACE);
            // потом биндинг вбиваем

            String binding = timePieces.getJSONArray("binding").getString(minuteDesc.getInt(1));
            if (binding.length() > 0) {
                sb.append(binding).append(SPACE);
            }

            // и в конце - случайный вариант часа

            sb.append(hourArray.getString(random.nextInt(hourArray.length())));

            s = sb.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback text is not zero-padded, so 9:05 shows as "9:5".
            s = "damn, can not convert " + hour + ":" + minute;
        }
        return s;
    }


    private static LiteralConverter instance;

    /**
     * Synchronized so only one instance is ever built; the context passed on the first call is
     * kept, and the contexts of later calls are not used.
     */
    public static synchronized LiteralConverter getInstance(final Context context) {
        if (instance == null) {
            instance = new LiteralConverter(context);
        }
        return instance;
    }
}
