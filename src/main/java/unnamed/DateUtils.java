package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatTimestamp(long timestamp) {
        Calendar today = Calendar.getInstance();
        int todayY = today.get(Calendar.YEAR);
        int todayD = today.get(Calendar.DAY_OF_YEAR);
        Calendar cal = Calendar.getInstance();
        Date date = new Date(timestamp);
        cal.setTime(date);
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.DAY_OF_YEAR);
        if(y != todayY) {
            return new SimpleDateFormat("yyyy年MM月").format(date);
        } else if(m + 1 == todayD) {
            return new SimpleDateFormat("昨天 HH:mm").format(date);
        } else if(m == todayD) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else {
            return new SimpleDateFormat("MM月dd日").format(date);
        }
    }

    public static String formatFullTimestamp(String strtimestamp) {
        String mDateTime;

        long timestamp = Long.parseLong(strtimestamp);

        mDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timestamp));

        return mDateTime;
    }


    public static String formatRecentTime(String strtimestamp) {
        String mDateTime;
        SimpleDateFormat formatSQL = new SimpleDateFormat("yyyy-MM-dd");
        long timestamp = Long.parseLong(strtimestamp);

        Calendar calendar = Calendar.getInstance();


        Date now = calendar.getTime();
        String nowString = formatSQL.format(now);

        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = calendar.getTime();
        String yesterString = formatSQL.format(yesterday);

        Date date = new Date(timestamp);
        String dateString = formatSQL.format(date);
        if (dateString.equals(nowString)) {

            mDateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));

        } else if (dateString.equals(yesterString)) {
            mDateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));
        } else {

            mDateTime = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(timestamp));
        }

        return mDateTime;
    }


    public static String normalizeDate(String date) {
        String result = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            result = simpleDateFormat.format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
