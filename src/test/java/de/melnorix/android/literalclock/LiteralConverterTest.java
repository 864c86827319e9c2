/*
 * Checks the converter against each dialect resource. It checks fixed phrases at four times of day
 * and that every minute has a phrase rather than the error text. It also checks that a language
 * entry missing its data yields the error text. Times are built by at(), which the widget test
 * reuses.
 */
package de.melnorix.android.literalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiteralConverterTest {

    /** The phrases allowed at 3:00, 3:10, 3:30 and 23:50, variants split by "|". */
    private static final Object[][] DIALECTS = {
            {R.raw.times, "drei|punkt drei", "zehn nach drei", "halb vier", "zehn vor zwölf"},
            {R.raw.times_hessian, "drei|punkt drei", "zeh nach drei", "halb vier", "zeh vor zwelf"},
            {R.raw.times_platt, "Klock dree", "teihn na dree", "halv veer", "teihn vör twölf"},
            {R.raw.time_bavarian, "dreie|punkt dreie", "zehne nach dreie", "hoibe viere", "zehne vor zwöife"},
            {R.raw.times_tirolean, "dreie|punkt dreie", "zehne noch dreie", "hålbe viere", "zehne vor zwölfe"},
            {R.raw.times_swiss, "drüü|punkt drüü", "zäh ab drüü", "halbi vieri", "zäh vor zwölfi"}};
    /**
     * Row i of TIMES pairs with column i + 1 of each DIALECTS row, for example {3, 10} with "zehn
     * nach drei".
     */
    private static final int[][] TIMES = {{3, 0}, {3, 10}, {3, 30}, {23, 50}};

    /**
     * One converter serves all tests in an instance and is reached by reflection in the last test.
     */
    private final LiteralConverter converter = LiteralConverter.getInstance(RuntimeEnvironment.getApplication());

    /** The time of day in the default time zone, which the pom fixes. */
    static long at(int hour, int minute) {
        // The day is fixed, so only hour and minute matter. The lenient calendar rolls minutes
        // over, so at(0, 1439) is 23:59, which the every-minute loop relies on.
        return new GregorianCalendar(2026, 11, 16, hour, minute).getTimeInMillis();
    }

    @Test
    public void eachDialectSaysTheTimeInItsOwnWords() {
        for (Object[] dialect : DIALECTS) {
            for (int i = 0; i < TIMES.length; i++) {
                String text = converter.convert(at(TIMES[i][0], TIMES[i][1]), (Integer) dialect[0]);
                // The pipe is escaped because split takes a regex. The text is passed as the
                // message so a failure shows the wrong phrase.
                assertTrue(text, Arrays.asList(((String) dialect[i + 1]).split("\\|")).contains(text));
            }
        }
    }

    @Test
    public void eachDialectHasAPhraseForEveryMinuteOfTheDay() {
        for (Object[] dialect : DIALECTS) {
            for (int minute = 0; minute < 24 * 60; minute++) {
                String text = converter.convert(at(0, minute), (Integer) dialect[0]);
                // A phrase beginning with "damn" is the converter's error text, as the last test
                // shows.
                assertFalse(text, text.startsWith("damn"));
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void dataLackingAFieldGivesTheErrorText() throws Exception {
        // The private map holds parsed language data keyed by resource id. Adding an empty object
        // under key 0 gives a language with no fields.
        Field languages = LiteralConverter.class.getDeclaredField("languages");
        languages.setAccessible(true);
        ((Map<Integer, JSONObject>) languages.get(converter)).put(0, new JSONObject());
        // The error text names the time as hour and two-digit minute, here 3:10.
        assertEquals("damn, can not convert 3:10", converter.convert(at(3, 10), 0));
    }
}
