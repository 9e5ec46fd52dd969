/*
 * Counts down to a live stream, refreshing the activity's day, hour, minute and second digit pairs
 * on every tick. When the time is up it calls back into the activity.
 */
package garnevel.android.app.activities;

import android.os.CountDownTimer;

class LiveStreamCountdownTimer extends CountDownTimer {

    final LiveStreamingActivity activity;

    LiveStreamCountdownTimer(LiveStreamingActivity activity, long millisInFuture, long countDownInterval) {
        // Both arguments are in milliseconds: the total remaining time and the spacing between
        // ticks.
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // No final zeroing happens here; the digits keep whatever the last tick set.
        activity.onCountdownFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 172800000 ms gives 2 days with daysms 0, so hours, minutes and seconds are all
        // 0 and the display reads 02 00:00:00.
        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
        long daysms = (millisUntilFinished % (24 * 60 * 60 * 1000));
        long hours = daysms / (60 * 60 * 1000);
        // Minutes and seconds come from the full value modulo an hour and a minute, which gives
        // the same result as working from the day remainder.
        long hoursms = (millisUntilFinished % (60 * 60 * 1000));
        long minutes = hoursms / (60 * 1000);
        long minutesms = millisUntilFinished % (60 * 1000);
        long seconds = minutesms / 1000;

        if (days != 0) {
            String sDays = String.valueOf(days);
            // For example, 15 days writes 1 and 5, and 7 days writes 0 and 7.
            if (sDays.length() > 1) {
                activity.dayTens.setText(String.valueOf(sDays.charAt(0)));
                activity.dayOnes.setText(String.valueOf(sDays.charAt(1)));
            } else {
                activity.dayTens.setText("0");
                activity.dayOnes.setText(sDays);
            }

        } else {
            // At zero both digits read 0.
            activity.dayTens.setText("0");
            activity.dayOnes.setText("0");
        }
        // The unit sizes are computed in int arithmetic; a day is 86400000, which fits in an int
        // before the long division.
        if (hours != 0) {
            String shours = String.valueOf(hours);
            if (shours.length() > 1) {
                activity.hoursTens.setText(String.valueOf(shours.charAt(0)));
                activity.hoursOnes.setText(String.valueOf(shours.charAt(1)));
            } else {
                activity.hoursTens.setText("0");
                activity.hoursOnes.setText(shours);
            }

        } else {
            activity.hoursTens.setText("0");
            activity.hoursOnes.setText("0");
        }
        if (minutes != 0) {
            String sminutes = String.valueOf(minutes);
            if (sminutes.length() > 1) {
                activity.minutesTens.setText(String.valueOf(sminutes.charAt(0)));
                activity.minutesOnes.setText(String.valueOf(sminutes.charAt(1)));
            } else {
                activity.minutesTens.setText("0");
                activity.minutesOnes.setText(sminutes);
            }

        } else {
            activity.minutesTens.setText("0");
            activity.minutesOnes.setText("0");
        }
        // Seconds are whole seconds, so 59999 ms remaining shows 59 and the partial second is
        // dropped.
        if (seconds != 0) {
            String sseconds = String.valueOf(seconds);
            if (sseconds.length() > 1) {
                activity.secondsTens.setText(String.valueOf(sseconds.charAt(0)));
                activity.secondsOnes.setText(String.valueOf(sseconds.charAt(1)));
            } else {
                activity.secondsTens.setText("0");
                activity.secondsOnes.setText(sseconds);
            }

        } else {
            activity.secondsTens.setText("0");
            activity.secondsOnes.setText("0");
        }
    }
}
