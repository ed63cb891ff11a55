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

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The name of the drawable, d1..d6 or m1..m5, that a die bitmap of DiceView was scaled from. */
    static String face(View view, Bitmap bitmap) {
        return view.getResources().getResourceEntryName(
                shadowOf(shadowOf(bitmap).getCreatedFromBitmap()).getCreatedFromResId());
    }
}
