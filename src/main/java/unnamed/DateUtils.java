/*
 * Static helpers that parse and format dates with SimpleDateFormat and derive billing dates from a
 * day-of-month string relative to the current month. Parsers return null on empty or unmatched
 * input and formatters return an empty string on empty input, so parseAndFormatDate can feed
 * parseDateOptionalUtc straight into formatCapitalizedDate. isDatePast and formatMonthYear read
 * the day through getBillingDay, and formatBillingDate picks between getPriorMonthDate and
 * formatMonthYear using isDatePast. A new SimpleDateFormat is built on every call, so no formatter
 * instance is shared between calls.
 */
package unnamed;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    /**
     * Reads time with an English-locale pattern, in UTC when utc is set and in the device's
     * default zone otherwise; an empty argument or text that doesn't match gives null.
     */
    public static Date parseDateOptionalUtc(String time, String pattern, boolean utc) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return null;
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (utc) {
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        try {
            return inputFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * Input of exactly 8 characters is taken as already in format; any other length is first read
     * as "MMM dd, yyyy" and rewritten in format. Today is formatted the same way, so the test is
     * plain string equality, and if the rewrite fails the untouched input is compared.
     */
    public static boolean isDateToday(String date, String format) {
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(date)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, SessionManager.getInstance().getLocale());
        if (date.length() != 8) {
            DateFormat df = new SimpleDateFormat("MMM dd, yyyy", SessionManager.getInstance().getLocale());
            try {
                Date dateFormated = df.parse(date);
                date = sdf.format(dateFormated);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String formatedDate = sdf.format(new Date());
        return date.equals(formatedDate);
    }

    public static Date parseDate(String time, String pattern) {
        return parseDateOptionalUtc(time, pattern, false);
    }

    /**
     * Tries the first UTC pattern, then on any exception retries "yyyy-MM-dd'T'HH:mm:ss'Z'" in
     * UTC, where the quoted Z is matched as a literal letter rather than read as a zone; null if
     * both fail.
     */
    public static Date parseIsoDate(String time) {
        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat("", SessionManager.getInstance().getLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();

            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", SessionManager.getInstance().getLocale());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = sdf.parse(time);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        return date;
    }

    @SuppressWarnings({"unused"})
    public static String getPreviousDay(String input) {
        // Parsing before the emptiness check is harmless because parseDate returns null for empty
        // text. Calendar.add carries across month and year ends, so the first of a month yields
        // the last day of the previous month.
        Date previousDay = parseDate(input, "MM/dd/yyyy");
        if (TextUtils.isEmpty(input) || previousDay == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(previousDay);
        cal.add(Calendar.DATE, -1);

        return formatDateDefault(cal.getTime(), "MM/dd/yyyy");
    }

    /**
     * Empty input and days 29 to 31, which some months lack, become 1; any other value is whatever
     * StringUtils2.parseIntOrZero returns, so "15" stays 15.
     */
    public static int getBillingDay(String input) {
        return isInvalidDay(input) ? 1 : StringUtils2.parseIntOrZero(input);
    }

    /**
     * Puts the billing day into this month, truncates both calendars to midnight and returns true
     * when that day is today or earlier. With today the 10th, "5" and "10" give true, "20" gives
     * false, and "30" becomes day 1 and gives true.
     */
    public static boolean isDatePast(String date) {
        int billingDay = getBillingDay(date);

        Calendar dateToday = Calendar.getInstance();
        int currentYear = dateToday.get(Calendar.YEAR);
        int currentMonth = dateToday.get(Calendar.MONTH);

        Calendar billingDate = Calendar.getInstance();
        billingDate.set(currentYear, currentMonth, billingDay);

        billingDate = truncateToDay(billingDate);
        dateToday = truncateToDay(Calendar.getInstance());

        boolean result = billingDate.before(dateToday) || billingDate.equals(dateToday);
        return result;
    }

    /**
     * Only empty text and 29 to 31 count as invalid; 0, negatives and values above 31 pass as
     * valid.
     */
    public static boolean isInvalidDay(String day) {
        int dayInt = StringUtils2.parseIntOrZero(day);
        return TextUtils.isEmpty(day) || (dayInt > 28 && dayInt <= 31);
    }

    public static String getPriorMonthDate(String billDate) {
        if (TextUtils.isEmpty(billDate) || !TextUtils.isDigitsOnly(billDate)) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int date = StringUtils2.parseIntOrZero(billDate);
        boolean isCurrentMonthFeb = currentMonth == Calendar.FEBRUARY;

        int priorMonth = isCurrentMonthFeb ? 12 : currentMonth - 1;
        int priorYear = isCurrentMonthFeb ? currentYear - 1 : currentYear;

        String priorMonthDate = String.format(SessionManager.getInstance().getLocale(),
                "", priorMonth + 1, date, priorYear);

        return priorMonthDate;
    }

    public static String formatToday(String outputFormat) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        String todayDate = String.format(SessionManager.getInstance().getLocale(), "", currentMonth + 1, currentDay, currentYear);
        String todayDateFormatted = DateFormatter.reformat(todayDate, outputFormat);
        return todayDateFormatted;
    }

    /**
     * Returns an empty string for a null date or empty pattern; otherwise only the first character
     * is upper-cased, using the default locale, which matters where month or weekday names are
     * written in lower case. The emptiness check guards the substring calls.
     */
    public static String formatCapitalizedDate(Date date, String outputFormat, boolean isUTC) {
        if (date == null || TextUtils.isEmpty(outputFormat)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(outputFormat, SessionManager.getInstance().getLocale());
        if (isUTC) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        String formattedDate = sdf.format(date);
        if (!TextUtils.isEmpty(formattedDate)) {
            formattedDate = String.format("", formattedDate.substring(0, 1).toUpperCase(), formattedDate.substring(1));
        }
        return formattedDate;
    }

    public static String formatPreviousDay(Date date, String outputFormat) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);

        return formatDateDefault(cal.getTime(), outputFormat);
    }

    /**
     * Steps the due date back one month, then sets the billing day on the lenient calendar. A day
     * past that month's end rolls forward, so day 31 in a 30-day month lands on the 1st of the
     * next month, and day 0 gives the last day of the month before.
     */
    public static String getPreviousMonthDate(String day, String dateDue) {
        Date dueDate = parseDate(dateDue, "MM/dd/yyyy");
        if (TextUtils.isEmpty(dateDue) || TextUtils.isEmpty(day) || dueDate == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(dueDate);
        int billDate = StringUtils2.parseIntOrZero(day);
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, billDate);

        return formatDateDefault(cal.getTime(), "MM/dd/yyyy");
    }

    /**
     * getPriorMonthDate's result is used unless isDatePast holds, in which case formatMonthYear
     * for the current month replaces it; "MM/dd/yyyy" goes in the argument position formatToday
     * uses for its output format.
     */
    public static String formatBillingDate(String billDate) {
        final String inputPattern = "MM/dd/yyyy";

        String priorMonthDate = getPriorMonthDate(billDate);
        if (isDatePast(billDate)) {
            priorMonthDate = formatMonthYear(billDate, true);
        }

        String formattedDate = DateFormatter.reformat(priorMonthDate, inputPattern);
        return formattedDate;
    }

    public static String formatDateDefault(Date date, String pattern) {
        return formatCapitalizedDate(date, pattern, false);
    }

    /**
     * isUTC is applied to both parsing and formatting, so a UTC time is shown in UTC rather than
     * the local zone; a failed parse, including one with an empty inputPattern, ends as an empty
     * string.
     */
    public static String parseAndFormatDate(String time, String inputPattern, String outputPattern, boolean isUTC) {
        if (TextUtils.isEmpty(outputPattern) || TextUtils.isEmpty(time)) {
            return "";
        }

        Date zuluDate = parseDateOptionalUtc(time, inputPattern, isUTC);
        String outputDate = formatCapitalizedDate(zuluDate, outputPattern, isUTC);
        return outputDate;
    }

    /**
     * Expired once now is later than time plus one calendar day in the default zone; across a
     * daylight-saving change that window is 23 or 25 hours, and the exact boundary instant is not
     * expired.
     */
    public static boolean isExpired(long time) {
        Date otpDate = new Date(time);
        Calendar expiration = Calendar.getInstance();
        expiration.setTime(otpDate);
        expiration.add(Calendar.DATE, 1);
        Date now = Calendar.getInstance().getTime();
        return now.after(expiration.getTime());
    }

    public static String parseAndFormatDefault(String zuluTime, String inputPattern, String outputPattern) {
        return parseAndFormatDate(zuluTime, inputPattern, outputPattern, false);
    }

    @SuppressWarnings({"WeakerAccess"})
    public static String formatSecondsHm(int secs) {
        // Seconds are dropped and minutes wrap at 60 while hours don't: 5400 gives 1 and 30, 90000
        // gives 25 and 0.
        int minutes = (secs / 60) % 60;
        int hours = secs / 3600;
        return String.format(SessionManager.getInstance().getLocale(), "", hours, minutes);
    }

    public static String formatMinutesSeconds(long secondsTotal) {
        long minutes = secondsTotal / 60;
        long seconds = secondsTotal % 60;
        return String.format(SessionManager.getInstance().getLocale(), "", minutes, seconds);
    }

    public static boolean isWithinLastYear(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);

        // The cutoff is midnight on the first day of the month twelve months back, so a call on
        // any day of a month accepts everything from the first of that month one year earlier,
        // inclusive; empty or unparseable text gives false.
        Calendar firstDayLastYear = Calendar.getInstance();
        firstDayLastYear.setTime(new Date());
        firstDayLastYear.add(Calendar.MONTH, -12);
        firstDayLastYear.set(Calendar.DAY_OF_MONTH, 1);
        firstDayLastYear.set(Calendar.HOUR_OF_DAY, 0);
        firstDayLastYear.set(Calendar.MINUTE, 0);
        firstDayLastYear.set(Calendar.SECOND, 0);
        firstDayLastYear.set(Calendar.MILLISECOND, 0);

        Date compareDate;
        try {
            compareDate = sdf.parse(dateStr);
            return compareDate.after(firstDayLastYear.getTime()) || compareDate.equals(firstDayLastYear.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String formatDateLocale(Date date, String pattern, Locale locale) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        return formatter.format(date);
    }

    public static boolean isNotFuture(Date inputDate) {
        if (inputDate == null) {
            inputDate = new Date();
        }

        Calendar dateToCompare = Calendar.getInstance();
        dateToCompare.setTime(inputDate);

        return dateToCompare.before(Calendar.getInstance());
    }

    @SuppressWarnings({"unused"})
    public static Date parseDateWithOffset(String offset, String date) {
        String gmMatch = AppHelper.getString(R.string.GMT);
        // The int cast drops any fraction, so "5.5" gives 5 and "-5.5" gives -5; an offset of 0
        // takes the minus sign because the test is strictly greater than zero.
        int offsetHours = (int) Double.parseDouble(offset);
        String sign = offsetHours > 0 ? AppHelper.getString(R.string.plus_sign) :
                AppHelper.getString(R.string.minus_sign);
        String formatedTime = formatSecondsHm(Math.abs(offsetHours) * 60 * 60);
        String gmTime = String.format("", gmMatch, sign, formatedTime);

        //Get formatted due date using billing day properly formated
        date = formatMonthYear(date, true);
        Date dueDate = DateUtils.parseDate(date, "");
        if (dueDate == null) {
            dueDate = new Date(); // just use current date as fallback
        }

        Calendar dueCalendar = Calendar.getInstance();
        dueCalendar.setTime(dueDate);
        int year = dueCalendar.get(Calendar.YEAR);
        int month = dueCalendar.get(Calendar.MONTH);
        int day = dueCalendar.get(Calendar.DATE);

        TimeZone tz = TimeZone.getTimeZone(gmTime);

        Calendar current = Calendar.getInstance(tz);
        // A due date already before the present moment moves one month ahead with the same day;
        // the lenient calendar turns month 12 into January of the next year.
        if (dueCalendar.before(current)) {
            dueCalendar.set(year, month + 1, day);
        }

        return dueCalendar.getTime();
    }

    /**
     * Mutates and returns the calendar passed in rather than a copy, zeroing its time of day in
     * its own zone; null yields a fresh calendar for now.
     */
    public static Calendar truncateToDay(Calendar cal) {
        final Calendar dateTruncated = (cal == null ? Calendar.getInstance() : cal);

        dateTruncated.set(Calendar.HOUR_OF_DAY, 0);
        dateTruncated.set(Calendar.MINUTE, 0);
        dateTruncated.set(Calendar.SECOND, 0);
        dateTruncated.set(Calendar.MILLISECOND, 0);

        return dateTruncated;
    }

    public static long getCurrentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    @SuppressWarnings({"SameParameterValue"})
    public static String formatDuration(long inSeconds) {
        // Only hours are unbounded: 3725 seconds gives 1, 2 and 5.
        long hours = inSeconds / 3600;
        long minutes = (inSeconds % 3600) / 60;
        long seconds = inSeconds % 60;

        return String.format(SessionManager.getInstance().getLocale(), "", hours, minutes, seconds);
    }

    /**
     * Combines getBillingDay's day with the current year and a 1-based month, the current one when
     * priorMonth is true and the next when false; called in any May, "15" with true gives month 5
     * and day 15.
     */
    public static String formatMonthYear(String billDate, boolean priorMonth) {
        int billDateInt = getBillingDay(billDate);
        Calendar today = Calendar.getInstance();
        int currentMonth = today.get(Calendar.MONTH);
        int currentYear = today.get(Calendar.YEAR);

        String outputDate = String.format(SessionManager.getInstance().getLocale(), "",
                priorMonth ? currentMonth + 1 : currentMonth + 2,
                billDateInt, currentYear);
        return outputDate;
    }
}
