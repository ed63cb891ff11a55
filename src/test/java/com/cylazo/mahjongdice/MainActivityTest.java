/*
 * Drives MainActivity through Host under Robolectric: each test opens the screen afresh, touches
 * buttons, lets main-looper time pass, then reads the texts, arrows, DiceView fields and the media
 * player state. assertResultOn, assertTumbles and assertStill compare the four results and the
 * tumble counter, and NAMES and ANGLES give the expected text and rotations. The timings checked
 * are one tumble step per 30 ms while a roll runs, and the result exactly 1000 ms after a release
 * or cancel, on the button last pressed.
 */
package com.cylazo.mahjongdice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** By total modulo 4: the position named and the arrow angle; also the dice angle by button. */
    static final String[] NAMES = {"左", "自", "右", "対"};
    /**
     * Example: total 7 gives 7 % 4 = 3, so "対" and an arrow at 90; button index 1 (b2) turns the
     * dice to 270.
     */
    static final float[] ANGLES = {0, 270, 180, 90};

    MainActivity activity;
    Button[] buttons;
    TextView[] texts;
    ImageView[] arrows;

    @Before
    public void start() {
        activity = Host.start();
        // Index 0 to 3 in these arrays stands for buttons 1 to 4, so b3 results are checked at
        // index 2.
        buttons = new Button[] {activity.b1, activity.b2, activity.b3, activity.b4};
        texts = new TextView[] {activity.t1, activity.t2, activity.t3, activity.t4};
        arrows = new ImageView[] {activity.arrow1, activity.arrow2, activity.arrow3, activity.arrow4};
    }

    /** Asserts that only button number shown (0 to 3, or -1 for none) has a text and an arrow. */
    private void assertResultOn(int shown) {
        for (int i = 0; i < 4; i++) {
            assertEquals("text " + i, i == shown, texts[i].getText().length() > 0);
            assertEquals("arrow " + i, i == shown ? View.VISIBLE : View.INVISIBLE, arrows[i].getVisibility());
        }
    }

    /** Asserts that the dice take one tumble step in the next 30 ms. */
    private void assertTumbles() {
        int step = activity.diceView.changeAnimCnt;
        Host.pass(30);
        // The tumble counter wraps at six, so step 5 is followed by 0.
        assertEquals((step + 1) % 6, activity.diceView.changeAnimCnt);
    }

    /** Asserts that the dice take no tumble step in the next second. */
    private void assertStill() {
        int step = activity.diceView.changeAnimCnt;
        Host.pass(1000);
        assertEquals(step, activity.diceView.changeAnimCnt);
    }

    @Test
    public void startShowsButtonsAdAndTheDiceSquareAboveTheAd() {
        for (Button button : buttons) {
            assertTrue(button.getText().length() > 0);
        }
        assertResultOn(-1);

        View ad = activity.findViewById(R.id.adView);
        assertSame(ad, activity.mAdView);
        // The ad's bottom meets the layout's bottom, so it sits at the foot of the screen.
        assertEquals(activity.relativeLayout.getHeight(), ad.getBottom());

        DiceView dice = activity.diceView;
        assertSame(activity.relativeLayout, dice.getParent());
        // The dice square is a quarter of the display width; a 1080 px wide display gives a 270 px
        // square.
        int side = activity.displayPoint.x / 4;
        assertEquals(side, dice.getWidth());
        assertEquals(side, dice.getHeight());
        assertEquals((activity.relativeLayout.getWidth() - side) / 2, dice.getLeft());
        // The square's centre sits halfway down the area above the ad, so half the side is taken
        // off the midpoint.
        assertEquals((activity.displayPoint.y - ad.getHeight()) / 2 - side / 2, (int) dice.getY());

        // Two d1 faces at a quarter of their size, up-left and down-right of centre, on the mat.
        Canvas canvas = new Canvas(Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888));
        dice.draw(canvas);
        int face = dice.diceBitmap1.getWidth();
        // corner centres one face in the square, and the two faces sit a quarter face off it; side
        // 270 and face 100 give corner 85 and faces drawn at (60,60) and (110,110).
        int corner = (side - face) / 2;
        String drawn = shadowOf(canvas).getDescription();
        assertTrue(drawn, drawn.contains("draw color " + activity.getColor(R.color.common_mahjong_mat)));
        assertTrue(drawn, drawn.contains("at (" + (corner - face / 4) + "," + (corner - face / 4) + ")"));
        assertTrue(drawn, drawn.contains("at (" + (corner + face / 4) + "," + (corner + face / 4) + ")"));
        assertEquals("d1 d1", Host.faces(activity.diceView));

        // Focus lost and regained, as on return from the notification shade, keeps that one square.
        int children = activity.relativeLayout.getChildCount();
        // The focus calls run again on the same activity, so any layout step they repeat must not
        // add a second dice view.
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        assertSame(dice, activity.diceView);
        assertEquals(children, activity.relativeLayout.getChildCount());
    }

    @Test
    public void holdingAButtonClearsTheResultPlaysTheSoundAndTumbles() {
        Host.press(activity.b1);
        Host.release(activity.b1);
        // The first roll is allowed to finish, so that the next press has a shown result to clear.
        Host.pass(1000);
        assertResultOn(0);

        Host.press(activity.b2);
        assertResultOn(-1);
        assertTrue(activity.diceRoll.isPlaying());
        assertTrue(activity.diceRoll.isLooping());
        // b2 is index 1, so the dice turn to ANGLES[1], 270.
        assertEquals(270f, activity.diceView.getRotation(), 0f);
        assertTrue(Host.faces(activity.diceView).matches("m\\d m\\d"));
        assertTumbles();
        // Tumbling and sound go on after 3 s of holding, so a hold has no time limit.
        Host.pass(3000);
        assertTumbles();
        assertTrue(activity.diceRoll.isPlaying());

        Host.release(activity.b2);
        // At 960 ms after release the result is still due, so the dice keep tumbling and the sound
        // keeps playing.
        Host.pass(960);
        assertTumbles();
        assertTrue(activity.diceRoll.isPlaying());
        assertResultOn(-1);

        // Recreating the screen, as on rotation, releases the sound and ends the tumble.
        activity.recreate();
        // A zero pass runs the messages already due without moving the clock.
        Host.pass(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.diceRoll).getState());
        assertStill();
    }

    @Test
    public void resultComesOneSecondAfterReleaseOnThePressedButton() {
        Host.press(activity.b3);
        Host.release(activity.b3);
        // The result lands at exactly 1000 ms: none at 999, and one more millisecond brings it.
        Host.pass(999);
        assertResultOn(-1);
        Host.pass(1);

        DiceView dice = activity.diceView;
        int sum = dice.dice1No + dice.dice2No;
        assertTrue(dice.dice1No >= 1 && dice.dice1No <= 6 && dice.dice2No >= 1 && dice.dice2No <= 6);
        assertEquals("d" + dice.dice1No + " d" + dice.dice2No, Host.faces(activity.diceView));
        // The text is NAMES for the total modulo 4 followed by the total; for example, 5 and 4
        // give 9 % 4 = 1, so "自9".
        assertEquals(NAMES[sum % 4] + sum, activity.t3.getText().toString());
        assertResultOn(2);
        assertEquals(ANGLES[sum % 4], activity.arrow3.getRotation(), 0f);
        assertTrue(activity.fadein.hasStarted());
        // After a result the sound is only paused; END comes only when the screen is recreated.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.diceRoll).getState());

        assertStill();
        assertEquals("d" + dice.dice1No + " d" + dice.dice2No, Host.faces(activity.diceView));
    }

    @Test
    public void newPressCancelsThePendingResultAndBareReleaseRollsNothing() {
        Host.press(activity.b1);
        Host.release(activity.b1);
        Host.pass(500);
        // The b1 result would have come 500 ms later, but this press drops it, and the roll then
        // follows b4.
        Host.press(activity.b4);
        Host.pass(1000);
        assertResultOn(-1);
        assertTumbles();
        assertTrue(activity.diceRoll.isPlaying());

        Host.release(activity.b4);
        Host.pass(1000);
        assertResultOn(3);
        String result = activity.t4.getText().toString();
        String faces = Host.faces(activity.diceView);

        // Releasing a button that was never pressed starts no roll, so the result and the faces
        // stay as they were.
        Host.release(activity.b2);
        Host.pass(2000);
        assertResultOn(3);
        assertEquals(result, activity.t4.getText().toString());
        assertEquals(faces, Host.faces(activity.diceView));

        // A press that ends in a cancel, as when a call takes the screen, ends the roll like a release.
        Host.press(activity.b2);
        // A cancel is treated like a release: the result comes 1000 ms later on b2.
        Host.cancel(activity.b2);
        Host.pass(1000);
        assertResultOn(1);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.diceRoll).getState());
        assertStill();
    }

    @Test
    public void eachButtonTurnsTheDiceAndShowsPositionAndArrowByTotalModuloFour() {
        for (int b = 0; b < 4; b++) {
            // totals 4 to 7: remainders 0 to 3
            for (int remainder = 0; remainder < 4; remainder++) {
                // The rolls give dice 1 + remainder and 3, so the totals are 4 to 7 and total % 4
                // equals remainder.
                activity.diceView.random = Host.rolls(1 + remainder, 3);
                Host.press(buttons[b]);
                // The dice rotation follows the button and the arrow rotation follows the total,
                // so both are checked for every pair.
                assertEquals(ANGLES[b], activity.diceView.getRotation(), 0f);
                Host.release(buttons[b]);
                Host.pass(1000);
                assertEquals(NAMES[remainder] + (4 + remainder), texts[b].getText().toString());
                assertResultOn(b);
                assertEquals(ANGLES[remainder], arrows[b].getRotation(), 0f);
            }
        }
    }
}
