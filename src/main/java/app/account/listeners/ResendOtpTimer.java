/*
 * Countdown that rewrites a text view once a second as "Resend OTP in mm:ss". When it finishes, it
 * shows "Resend OTP" and re-enables the view at full opacity.
 */
package app.account.listeners;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A CountDownTimer that ticks every second and then enables the
 * "Resend OTP" button after the timer completes.
 */
public final class ResendOtpTimer extends CountDownTimer {

    private final int mode;
    private final TextView resendView;

    public ResendOtpTimer(int mode,
                          long aMilliInFuture,
                          TextView aResendView) {
        super(aMilliInFuture, 1000L);
        this.mode = mode;
        this.resendView = aResendView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        StringBuilder time = new StringBuilder();
        DecimalFormat f = new DecimalFormat("00");
        // With 75000 ms left, min = 1 and sec = 15, shown as "01:15". Minutes wrap at 60, so a
        // duration over an hour loses its hours.
        long min = (millisUntilFinished / 60000) % 60;
        long sec = (millisUntilFinished / 1000) % 60;
        time.append(f.format(min));
        time.append(":").append(f.format(sec));
        resendView.setText("Resend OTP in " + time);
    }

    @Override
    public void onFinish() {
        resendView.setText("Resend OTP");
        resendView.setEnabled(true);
        resendView.setAlpha(1f);
    }
}
