package com.cylazo.mahjongdice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DiceViewTest {

    DiceView dice = new DiceView(RuntimeEnvironment.getApplication());

    private String frames() {
        return Host.face(dice, dice.diceBitmap1) + " " + Host.face(dice, dice.diceBitmap2);
    }

    @Test
    public void tumbleRunsASixStepCycleWithTheSecondDieTwoFramesAhead() {
        String[] cycle = {"m1 m3", "m2 m4", "m3 m5", "m4 m1", "m5 m2", "m5 m2"};
        for (int step = 0; step < 12; step++) {
            dice.ChangeAnim();
            assertEquals("step " + step, cycle[step % 6], frames());
        }
    }

    @Test
    public void eachRollShowsTheFaceOfItsNumberAndReturnsTheTotal() {
        for (int number = 1; number <= 6; number++) {
            ArrayDeque<Integer> rolls = new ArrayDeque<>(Arrays.asList(number, 7 - number));
            dice.random = new Random() {
                @Override
                public int nextInt(int bound) {
                    assertEquals(6, bound);
                    return rolls.remove() - 1;
                }
            };
            assertEquals(7, dice.ChangeDice());
            assertEquals("d" + number + " d" + (7 - number), frames());
        }
    }
}
