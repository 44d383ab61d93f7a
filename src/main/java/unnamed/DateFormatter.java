package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers for the month/day/year text the app builds from calendar fields.
 */
public final class DateFormatter {

    /**
     * The pattern of the month/day/year text.
     */
    public static final String DEFAULT_PATTERN = "MM/dd/yyyy";

    private DateFormatter() {
    }

    /**
     * Reads a month/day/year date and writes it in outputPattern, in the app's language. Empty
     * or unparseable input, or an empty pattern, gives "".
     */
    public static String reformat(String date, String outputPattern) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(outputPattern)) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(DEFAULT_PATTERN, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Whole days from today to the day of date, counted on the calendar: today gives 0, tomorrow
     * 1, yesterday -1. Null gives 0.
     */
    public static int getDaysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        long millis = startOfDay(target) - startOfDay(Calendar.getInstance());
        // Rounding absorbs the hour a daylight-saving change adds or takes away.
        return (int) Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
