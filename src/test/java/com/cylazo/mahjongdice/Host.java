package com.cylazo.mahjongdice;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The host's part, shared by the start and the tests: Robolectric opens MainActivity as the app
 * does, gives its window focus, touches its buttons and lets time pass on the main looper.
 */
final class Host {

    private Host() {
    }

    /** Makes the roll sound known to Robolectric's media player, then opens the screen. */
    static MainActivity start() {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.cylazo.mahjongdice/" + R.raw.stone_rolls1),
                new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void press(View button) {
        touch(button, MotionEvent.ACTION_DOWN);
    }

    static void release(View button) {
        touch(button, MotionEvent.ACTION_UP);
    }

    static void cancel(View button) {
        touch(button, MotionEvent.ACTION_CANCEL);
    }

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A Random for DiceView whose nextInt(6) + 1 gives these dice numbers in turn. */
    static Random rolls(Integer... numbers) {
        ArrayDeque<Integer> queue = new ArrayDeque<>(Arrays.asList(numbers));
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return queue.remove() - 1;
            }
        };
    }

    /** The drawables, d1..d6 or m1..m5, that the two dice of DiceView show, as "d1 d1". */
    static String faces(DiceView dice) {
        return name(dice, dice.diceBitmap1) + " " + name(dice, dice.diceBitmap2);
    }

    private static String name(View view, Bitmap bitmap) {
        return view.getResources().getResourceEntryName(
                shadowOf(shadowOf(bitmap).getCreatedFromBitmap()).getCreatedFromResId());
    }
}
