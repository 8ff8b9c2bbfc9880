package com.peldevo.tour.common.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：日期工具
 **/
public class DateUtil {

    public enum FormatType {
        yyyyMMdd("yyyy-MM-dd");

        private final String pattern;

        FormatType(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * Runs after a date picked in selectDate has been written into its TextView.
     */
    public interface OnDateSelectListener {
        void onDateSelect();
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe.
     */
    public static String formatDate(Date date, FormatType type) {
        return new SimpleDateFormat(type.pattern, Locale.getDefault()).format(date);
    }

    public static Date parseTime(String time) {
        // Uses yyyy-MM-dd.
        return parseTime(time, FormatType.yyyyMMdd);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseTime(String time, FormatType type) {
        try {
            // Parsing starts at the beginning and may stop before the end, so text after a valid
            // date is ignored.
            return new SimpleDateFormat(type.pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole calendar days from start to end, negative when end is earlier.
     */
    public static int daysBetween(Date start, Date end) {
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        // Both are moved to midnight and the difference rounded, so times of day and a daylight
        // saving hour do not shift the count.
        clearTime(from);
        clearTime(to);
        // For example, 2020-10-01 to 2020-10-31 gives 30. A 23-hour daylight saving day gives
        // 0.958, which rounds to 1.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Opens a date picker on the TextView's date (today when it holds none), writes the picked
     * date into it as yyyy-MM-dd and then calls the listener.
     */
    public static void selectDate(Activity activity, final TextView textView, final OnDateSelectListener listener) {
        final Calendar calendar = Calendar.getInstance();
        // Empty or unreadable text gives null, which leaves the picker on today.
        Date current = parseTime(textView.getText().toString().trim());
        if (current != null) {
            calendar.setTime(current);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based, the same as Calendar.MONTH; the time of day is kept but not
                // shown.
                calendar.set(year, month, dayOfMonth);
                textView.setText(formatDate(calendar.getTime(), FormatType.yyyyMMdd));
                listener.onDateSelect();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
