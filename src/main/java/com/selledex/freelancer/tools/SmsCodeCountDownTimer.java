/*
 * Counts down on a verification-code button, one tick per second. isFinish(true) cancels the timer
 * and turns every later callback into a no-op, so a destroyed page's button is left alone.
 */
package com.selledex.freelancer.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的60秒倒计时：计时中按钮不可点击并显示剩余秒数，结束后恢复原来的文字并可再次点击
 */
public class SmsCodeCountDownTimer extends CountDownTimer {

    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    private static final long COUNT_DOWN_INTERVAL = 1000;

    private final TextView mButton;
    private final CharSequence mOriginText;
    private boolean isFinish = false;

    public SmsCodeCountDownTimer(TextView button) {
        super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
        mButton = button;
        // The text is captured only once, here, so onFinish overwrites any text set on the button
        // in between.
        mOriginText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // After the page has called isFinish(true), ticks no longer touch the button.
        if (isFinish) {
            return;
        }
        mButton.setEnabled(false);
        // The division rounds up: 59,001 ms left gives (59001 + 999) / 1000 = 60, so the first
        // tick shows 60s rather than 59s.
        mButton.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        if (isFinish) {
            return;
        }
        mButton.setEnabled(true);
        mButton.setText(mOriginText);
    }

    /**
     * 页面销毁时传入true：停止计时，之后不再改动按钮
     */
    public void isFinish(boolean finish) {
        isFinish = finish;
        if (finish) {
            cancel();
        }
    }
}
