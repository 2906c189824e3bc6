/*
 * Countdown timer driven by Handler messages that can be paused and resumed. start fixes endTime
 * and posts a first message. Each message then either calls onTick and schedules the next one a
 * whole interval later, waits out a last partial interval, or calls onFinish. pause only records
 * the remaining time and raises a flag that makes the handler drop messages; resume moves endTime
 * forward by that amount and posts a fresh message. The Handler is built with the object, so
 * callbacks run on the looper of the thread that built it.
 */
package com.renbetia.arthub.speeddrawing;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class PausableCountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    /**
     * endTime is a SystemClock.elapsedRealtime() deadline; remainingMillis holds what was left at
     * the last pause.
     */
    private long endTime;
    private long remainingMillis;
    private boolean cancelled = false;
    private boolean paused = false;

    public PausableCountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void cancel() {
        tickHandler.removeMessages(1);
        cancelled = true;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final synchronized PausableCountdownTimer start() {
        // A zero or negative duration finishes at once, without any tick.
        if(this.millisInFuture <= 0L) {
            this.onFinish();
            return this;
        } else {
            this.endTime = SystemClock.elapsedRealtime() + this.millisInFuture;
            this.tickHandler.sendMessage(this.tickHandler.obtainMessage(1));
            this.cancelled = false;
            this.paused = false;
            return this;
        }
    }

    public long pause() {
        this.remainingMillis = this.endTime - SystemClock.elapsedRealtime();

        paused = true;
        return remainingMillis;
    }

    public long resume() {
        this.endTime = remainingMillis + SystemClock.elapsedRealtime();

        paused = false;
        // A tick still queued from before the pause would start a second chain of ticks.
        tickHandler.removeMessages(1);
        tickHandler.sendMessage(this.tickHandler.obtainMessage(1));
        return remainingMillis;
    }

    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized(PausableCountdownTimer.this) {
                if(paused) {
                    return;
                }

                long millisLeft = endTime - SystemClock.elapsedRealtime();
                // For example, with a 1000 ms interval and 400 ms left, no tick is sent; the next
                // message arrives once time runs out and calls onFinish.
                if(millisLeft <= 0L) {
                    onFinish();
                } else if(millisLeft < countDownInterval) {
                    sendMessageDelayed(this.obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // skip whole intervals that onTick took longer than
                    long delay;
                    for(delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime(); delay < 0L; delay += countDownInterval) {
                        ;
                    }

                    if(!cancelled) {
                        sendMessageDelayed(this.obtainMessage(1), delay);
                    }
                }

            }
        }
    };
}
