/*
 * Drives DiceView directly: one test steps ChangeAnim twelve times against a six-step table of
 * tumble faces, and the other feeds a fixed Random through Host.rolls so that ChangeDice's total
 * and faces can be checked.
 */
package com.cylazo.mahjongdice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiceViewTest {

    DiceView dice = new DiceView(RuntimeEnvironment.getApplication());

    @Test
    public void tumbleRunsASixStepCycleWithTheSecondDieTwoFramesAhead() {
        // Each entry is die one then die two, with die two two frames ahead. The last frame
        // repeats "m5 m2", so the period is six calls, not five.
        String[] cycle = {"m1 m3", "m2 m4", "m3 m5", "m4 m1", "m5 m2", "m5 m2"};
        // Twelve steps pass through the table twice, so the wrap from step 5 back to step 0 is
        // checked too.
        for (int step = 0; step < 12; step++) {
            dice.ChangeAnim();
            assertEquals("step " + step, cycle[step % 6], Host.faces(dice));
        }
    }

    @Test
    public void eachRollShowsTheFaceOfItsNumberAndReturnsTheTotal() {
        for (int number = 1; number <= 6; number++) {
            // The pairs run (1,6), (2,5) … (6,1), so every face shows on each die and every total
            // is 7.
            dice.random = Host.rolls(number, 7 - number);
            assertEquals(7, dice.ChangeDice());
            assertEquals("d" + number + " d" + (7 - number), Host.faces(dice));
        }
    }
}
