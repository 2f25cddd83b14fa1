package m.z;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server takes them, and the device's local time.
 */
public class TimeUtils {

  /** The device's local date and time, sent with posts, comments and answers as "LocalTime". */
  public static String getLocalTime() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
  }

  /** A birthday as users carry it: "1990-05-01 08:30:00.000 +0000". */
  public static String formatDate(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US).format(date);
  }

  /** Today at the given hour and minute. */
  public static Date getDateAt(int hour, int minute) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime();
  }
}
