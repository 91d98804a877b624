package cn.solnedex.util;

import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A countdown to an end time ("yyyy-MM-dd HH:mm:ss") that ticks once a second on the main thread
 * and stops after telling 00:00:00, or at stopRun(), which its owner calls when it lets the
 * countdown go (the ticks hold the listeners and what they write into). Listeners get the time
 * left either as one text "HH:mm:ss" (OnTimeListener; the hours count the days too) or as
 * two-digit day, hour, minute and second (onTimeListener).
 */
public class CountDownUtil {

    public interface OnTimeListener {
        void onTime(String time);
    }

    public interface onTimeListener {
        void onTime(String day, String hour, String minute, String second);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private long leftSeconds;
    private OnTimeListener timeListener;
    private onTimeListener partsListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            calcTime();
            notifyTime();
            if (leftSeconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** The end time; text that is not of the form ends the countdown at once. */
    public void initEndTime(String end) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(end);
            endTime = date.getTime();
        } catch (ParseException | NullPointerException e) {
            endTime = 0;
        }
    }

    /**
     * Works out the time left from now, in whole seconds rounded up, so 00:00:00 is told only once
     * the end time has come.
     */
    public void calcTime() {
        leftSeconds = Math.max(0, (endTime - System.currentTimeMillis() + 999) / 1000);
    }

    /** Starts ticking (the first tick comes at once). */
    public void startRun() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Stops ticking; the listeners are told nothing more. */
    public void stopRun() {
        handler.removeCallbacks(tick);
    }

    public void setOnTimeListener(OnTimeListener listener) {
        this.timeListener = listener;
    }

    public void setOnTimeListener(onTimeListener listener) {
        this.partsListener = listener;
    }

    private void notifyTime() {
        long day = leftSeconds / 86400;
        long hour = leftSeconds % 86400 / 3600;
        long minute = leftSeconds % 3600 / 60;
        long second = leftSeconds % 60;
        if (timeListener != null) {
            timeListener.onTime(two(day * 24 + hour) + ":" + two(minute) + ":" + two(second));
        }
        if (partsListener != null) {
            partsListener.onTime(two(day), two(hour), two(minute), two(second));
        }
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
