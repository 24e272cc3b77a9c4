/*
 * Date helpers built around a server time offset: formatMillis adds it before printing in UTC and
 * parseDate subtracts it after parsing in UTC, so stored millis and displayed server wall-clock
 * text convert back and forth. getServerTodayMillis produces server midnight in that stored form,
 * while getTodayMillis and toUtcMillis give UTC midnight of a calendar day. The regex fields and
 * isLeapYearDate check dd.MM.yyyy text.
 */
package app.action;

import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;

import app.banking.AccountRegistry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DateUtils {

    /**
     * Alternatives accept prefixes of a dd.MM.yyyy entry, with or without dots, so input can be
     * checked while it is typed.
     */
    public static Pattern datePattern = Pattern.compile("^[0123]{0,1}|(0[1-9]{1}|[12]{1}[0-9]{1})|3[01]{1}|(0[1-9]{1}|[12]{1}[0-9]{1})\\.[01]{0,1}|(0[1-9]{1}|[12]{1}[0-9]{1})[01]{0,1}|3[01]{1}\\.[01]{0,1}|3[01]{1}[01]{0,1}|((0[1-9]{1}|[12]{1}[0-9]{1})\\.(0[1-9]{1}|1[012]{1})|30\\.0[13456789]{1}|30\\.1[012]{1}|31\\.0[13578]{1}|31\\.1[02]{1})[12]{0,1}|((0[1-9]{1}|[12]{1}[0-9]{1})(0[1-9]{1}|1[012]{1})|300[13456789]{1}|301[012]{1}|310[13578]{1}|311[02]{1})[12]{0,1}|((0[1-9]{1}|[12]{1}[0-9]{1})\\.(0[1-9]{1}|1[012]{1})|30\\.0[13456789]{1}|30\\.1[012]{1}|31\\.0[13578]{1}|31\\.1[02]{1})\\.[12]{0,1}|((0[1-9]{1}|[12]{1}[0-9]{1})\\.(0[1-9]{1}|1[012]{1})|30\\.0[13456789]{1}|30\\.1[012]{1}|31\\.0[13578]{1}|31\\.1[02]{1})\\.(19[0-9]{0,2}|2[0-9]{1,3})|((0[1-9]{1}|[12]{1}[0-9]{1})(0[1-9]{1}|1[012]{1})|300[13456789]{1}|301[012]{1}|310[13578]{1}|311[02]{1})(19[0-9]{0,2}|2[0-9]{1,3})$");
    public static Pattern leapDayPattern = Pattern.compile("^29\\.02\\.(19[0-9]{2}|2[0-9]{3})$");
    /**
     * Day ranges follow the month: 30 is excluded for February and 31 is allowed only in 31-day
     * months, but 29 is accepted for every month. Years run from 1900 to 2999.
     */
    public static Pattern fullDatePattern = Pattern.compile("^((0[1-9]{1}|[12]{1}[0-9]{1})\\.(0[1-9]{1}|1[012]{1})|30\\.0[13456789]{1}|30\\.1[012]{1}|31\\.0[13578]{1}|31\\.1[02]{1})\\.(19[0-9]{2}|2[0-9]{3})$");

    /**
     * Compares year, then month, then day in the device time zone and returns the difference of
     * the first field that differs, or 0 when all match; the same year with month values 2 and 4
     * gives -2.
     */
    public static int compareCalendarFields(long dateOne, long dateTwo) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateOne);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(dateTwo);

        int field = Calendar.YEAR;
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            field = Calendar.MONTH;
            if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))
                field = Calendar.DAY_OF_MONTH;
        }

        return c1.get(field) - c2.get(field);
    }

    /**
     * Integer division truncates partial days before the absolute value is taken, so times 36
     * hours apart give 1 in either order.
     */
    public static long daysBetween(long time1, long time2) {
        return Math.abs((time1 - time2) / (1000 * 60 * 60 * 24));
    }

    /**
     * Reads today's date in the device time zone but returns UTC midnight of that date.
     */
    public static long getTodayMillis() {
        Calendar rightNow = Calendar.getInstance();
        int currentDate = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH);
        int day =  rightNow.get(Calendar.DAY_OF_MONTH);
        return toUtcMillis(currentDate, month, day);
    }

    public static String formatDate(Long time) {
        return time == null ? "--.--.----"
                : formatMillis("dd.MM.yyyy", time);
    }

    /**
     * monthOfYear is 0-based as in Calendar, and the lenient calendar rolls overflow, so day 32
     * lands in the next month.
     */
    public static long toUtcMillis(int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.set(year, monthOfYear, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatDateTime(Long time) {
        return time == null ? "--.--.---- --:--"
                : formatMillis("dd.MM.yyyy HH:mm", time);
    }

    /**
     * Reads year and month in UTC and returns UTC midnight of that month's last day.
     */
    public static long getLastDayOfMonthMillis(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        int lastDayOfTheOldMonth = calendar.getActualMaximum(Calendar.DATE);
        return DateUtils.toUtcMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), lastDayOfTheOldMonth);
    }

    /**
     * With an offset of 3,600,000 and the time now 23:30 UTC, the server clock reads 00:30 of the
     * next day. Truncation gives that day's midnight, and subtracting the offset yields 23:00 UTC
     * of the current day.
     */
    public static Long getServerTodayMillis() {
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        rightNow.setTimeInMillis(System.currentTimeMillis() + (long) DateUtils.getServerTimeOffset());
        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        // Midnight of the current server date, in the same form as parseDate returns.
        return rightNow.getTimeInMillis() - (long) DateUtils.getServerTimeOffset();
    }

    /**
     * Callers add this value to epoch millis, so it is taken as milliseconds.
     */
    public static int getServerTimeOffset() {
        return ((AccountRegistry) MBSClient.instance.notificationController.registry).bankCard.serverTimeZone;
    }

    // A valid date; 29.02 is accepted only in leap years
    public static boolean isLeapYearDate(String date) {
        Matcher matcher;
        boolean b;

        if (TextUtils.isEmpty(date) || !fullDatePattern.matcher(date).matches()) {
            return false;
        }

        matcher = leapDayPattern.matcher(date);
        b = matcher.find();

        String yearGroup = (b ? matcher.group(1) : null);
        boolean isYearNotLeap = false;

        // A year of 365 days is not a leap year; any date other than 29.02 leaves yearGroup null
        // and passes.
        if (yearGroup != null) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, Integer.valueOf(yearGroup));
            isYearNotLeap = c.getActualMaximum(Calendar.DAY_OF_YEAR) <= 365;
        }

        return isYearNotLeap == false;
    }


    /**
     * For a string in the same pattern, parseDate followed by this method gives the string back,
     * since one subtracts the offset and the other adds it.
     */
    public static String formatMillis(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis + DateUtils.getServerTimeOffset()));
    }

    /**
     * Returns null when the text does not parse.
     */
    public static Long parseDate(String sdate, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Long longTime = null;

        Date result = null;
        try {
            result = dateFormat.parse(sdate);
            longTime = result.getTime() - (long) DateUtils.getServerTimeOffset();
        } catch (ParseException e) {
        }
        return longTime;
    }

}
