/*
 * Shows a 60-second countdown in a text view, with a prompt to request a verification code once it
 * ends. A background thread wakes once a second and posts a tick or timeout message to a
 * main-thread handler, which updates the text, the color and the remaining count. The thread ends
 * when isCounting turns false. startCountdown begins a run, resetWithText stops it and shows the
 * given text, and release detaches the handler and the listener.
 */
package com.ralrotix.base.widge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NewVerifyCodeTv extends AppCompatTextView {
    private static final int TOTAL_SECONDS = 60;
    private static final int MSG_TICK = 1;
    private static final int MSG_TIMEOUT = 2;
    /**
     * Read by the counting thread and decremented on the main thread, which is why it is volatile.
     */
    private volatile int remainingSeconds = TOTAL_SECONDS;
    private OnTimeoutListener timeListener;
    private boolean timedOut = false;
    private volatile boolean isCounting;
    private Thread countThread;

    private volatile Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    // Shows the current value and then decrements it, so the first tick shows
                    // "60s".
                    setText(String.valueOf(remainingSeconds--).concat("s"));
                    setTextColor(Color.parseColor("#BBBBBB"));
                    break;
                case MSG_TIMEOUT:
                    timedOut = true;
                    setText("获取验证码");
                    setTextColor(Color.parseColor("#EC513D"));
                    // Reset so that the next run starts again from 60.
                    remainingSeconds = TOTAL_SECONDS;
                    if (timeListener != null) {
                        timeListener.onTimeout();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Checked once per second, so clearing isCounting ends the thread within about a
            // second.
            while (true && isCounting) {
                // Read once, as release() may clear the field between the check and the send.
                Handler target = handler;
                if (remainingSeconds > 0) {
                    if (target != null) {
                        target.sendEmptyMessage(MSG_TICK);
                    }
                } else {
                    // Cleared before the timeout is sent, so the loop exits after this pass and
                    // only one timeout is sent.
                    isCounting = false;
                    if (target != null) {
                        target.sendEmptyMessage(MSG_TIMEOUT);
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public NewVerifyCodeTv(Context context) {
        super(context);
    }

    public OnTimeoutListener getTimeListener() {
        return timeListener;
    }

    public void setIsTimeOut(boolean isTimeOut) {
        this.timedOut = isTimeOut;
    }

    public void setTimeListener(OnTimeoutListener timeListener) {
        this.timeListener = timeListener;
    }

    public void startCountdown() {
        isCounting = true;
        timedOut = false;
        remainingSeconds = TOTAL_SECONDS;
        // A thread that is still alive, for example one sleeping after resetWithText, sees
        // isCounting true again and keeps ticking, so no second thread is started.
        if (countThread == null || !countThread.isAlive()) {
            countThread = new Thread(countdownTask);
            countThread.start();
        }
    }

    public boolean isTimeOut() {
        return timedOut;
    }

    public void resetWithText(String text) {
        // The thread stops at its next check, and the text switches at once.
        isCounting = false;
        remainingSeconds = TOTAL_SECONDS;
        setTextColor(Color.parseColor("#EC513D"));
        setText(text);
        timedOut = false;
    }

    public NewVerifyCodeTv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTimeoutListener {
        void onTimeout();
    }

    public void release() {
        isCounting = false;
        this.timeListener = null;
        // With the handler gone the thread sends no more messages and exits at its next check.
        this.handler = null;
    }
}
