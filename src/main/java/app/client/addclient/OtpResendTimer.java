/*
 * Counts down once a second, writing "Resend OTP in mm:ss" into the given TextView, and on finish
 * turns the same view into an enabled, fully opaque "Resend OTP" control. The mode value picks a
 * switch branch, but every branch does the same thing.
 */
package app.client.addclient;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

public final class OtpResendTimer extends CountDownTimer {
    public final TextView textView;
    public final int mode;

    public OtpResendTimer(int mode, long millisUntilFinished, TextView tv) {
        // The second argument is the tick interval in milliseconds, so onTick runs about once per
        // second until the total runs out.
        super(millisUntilFinished, 1000);
        this.mode = mode;
        textView = tv;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0 -> {
                DecimalFormat f = new DecimalFormat("00");
                // Example: 65000 ms left gives 1 minute and 5 seconds, shown as "01:05" because
                // the "00" pattern pads each part to two digits; minutes are taken modulo 60.
                long mins = (millisUntilFinished / 60000) % 60;
                long secs = (millisUntilFinished / 1000) % 60;
                String rs = "Resend OTP in " + f.format(mins) + ":" + f.format(secs);
                textView.setText(rs);
            }
            case 1 -> {
                DecimalFormat f = new DecimalFormat("00");
                long mins = (millisUntilFinished / 60000) % 60;
                long secs = (millisUntilFinished / 1000) % 60;
                String rs = "Resend OTP in " + f.format(mins) + ":" + f.format(secs);
                textView.setText(rs);
            }
            default -> {
                DecimalFormat f = new DecimalFormat("00");
                long mins = (millisUntilFinished / 60000) % 60;
                long secs = (millisUntilFinished / 1000) % 60;
                String rs = "Resend OTP in " + f.format(mins) + ":" + f.format(secs);
                textView.setText(rs);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFinish() {
        switch (mode) {
            case 0 -> {
                textView.setText("Resend OTP");
                // Re-enabling the view and setting alpha 1 only have a visible effect if the view
                // was disabled or dimmed before the timer started.
                textView.setEnabled(true);
                textView.setAlpha(1);
            }
            case 1 -> {
                textView.setText("Resend OTP");
                textView.setEnabled(true);
                textView.setAlpha(1);
            }
            default -> {
                textView.setText("Resend OTP");
                textView.setEnabled(true);
                textView.setAlpha(1);
            }
        }
    }
}
