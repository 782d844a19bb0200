/*
 * Formats millisecond epoch timestamps into short Chinese-labelled display strings in the device's
 * default time zone, and rewrites text dates into the yyyy-MM-dd form. Each method builds its own
 * Calendar and SimpleDateFormat instances, so calls share no state.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Chooses a pattern by comparing the timestamp's year and day-of-year with now. Another year
     * gives year and month. The day before today gives the yesterday label with the time. Today
     * gives the time only, and any other day this year gives month and day. The year is compared
     * first, so the last day of a year seen on the first day of the next takes the year-and-month
     * form.
     */
    public static String formatTimestamp(long timestamp) {
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayDay = today.get(Calendar.DAY_OF_YEAR);
        Calendar cal = Calendar.getInstance();
        Date date = new Date(timestamp);
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        if(year != todayYear) {
            return new SimpleDateFormat("yyyy年MM月").format(date);
        } else if(day + 1 == todayDay) {
            return new SimpleDateFormat("昨天 HH:mm").format(date);
        } else if(day == todayDay) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else {
            return new SimpleDateFormat("MM月dd日").format(date);
        }
    }

    public static String formatFullTimestamp(String timestampText) {
        String dateTime;

        // Non-numeric text makes parseLong throw NumberFormatException, which is not caught here.
        long timestamp = Long.parseLong(timestampText);

        dateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timestamp));

        return dateTime;
    }


    public static String formatRecentTime(String timestampText) {
        String dateTime;
        SimpleDateFormat formatSQL = new SimpleDateFormat("yyyy-MM-dd");
        long timestamp = Long.parseLong(timestampText);

        Calendar calendar = Calendar.getInstance();


        Date now = calendar.getTime();
        String nowString = formatSQL.format(now);

        // Stepping the calendar back one day gives yesterday's yyyy-MM-dd text. Comparing these
        // day strings matches any time within that calendar day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = calendar.getTime();
        String yesterString = formatSQL.format(yesterday);

        Date date = new Date(timestamp);
        String dateString = formatSQL.format(date);
        if (dateString.equals(nowString)) {

            dateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));

        } else if (dateString.equals(yesterString)) {
            dateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));
        } else {

            dateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));
        }

        return dateTime;
    }


    public static String normalizeDate(String date) {
        String result = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing and then formatting with the same pattern re-pads the numeric fields, so a
            // one-digit month or day comes back as two digits. On ParseException the empty string
            // is returned.
            result = simpleDateFormat.format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
