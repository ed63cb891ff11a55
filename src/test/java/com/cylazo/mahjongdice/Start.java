package com.cylazo.mahjongdice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and plays touches and pauses on it:
 * "press N" and "release N" touch button N (1 to 4), "wait M" lets M milliseconds pass. After each
 * pause it prints what the screen shows.
 * <pre>mvn -q test-compile exec:java -Dexec.args="press 3 release 3 wait 1100"</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // The runner loads this class anew in Robolectric's sandbox, so the steps go by a property.
        System.setProperty("start.steps", String.join(" ", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        MainActivity activity = Host.start();
        Button[] buttons = {activity.b1, activity.b2, activity.b3, activity.b4};
        String[] steps = System.getProperty("start.steps").trim().split("\\s+");
        if (steps.length % 2 != 0) {
            throw new IllegalArgumentException("each step is a word and a number: press N, release N, wait M");
        }
        for (int i = 0; i < steps.length; i += 2) {
            int number = Integer.parseInt(steps[i + 1]);
            switch (steps[i]) {
                case "press":
                    Host.press(buttons[number - 1]);
                    break;
                case "release":
                    Host.release(buttons[number - 1]);
                    break;
                case "wait":
                    Host.pass(number);
                    print(activity, number);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + steps[i]);
            }
        }
    }

    private static void print(MainActivity activity, int millis) {
        TextView[] texts = {activity.t1, activity.t2, activity.t3, activity.t4};
        ImageView[] arrows = {activity.arrow1, activity.arrow2, activity.arrow3, activity.arrow4};
        StringBuilder line = new StringBuilder("after " + millis + " ms:");
        for (int i = 0; i < 4; i++) {
            line.append(" button").append(i + 1).append(" \"").append(texts[i].getText()).append('"');
            if (arrows[i].getVisibility() == View.VISIBLE) {
                line.append(" arrow at ").append((int) arrows[i].getRotation());
            }
            line.append(';');
        }
        line.append(" dice at ").append((int) activity.diceView.getRotation()).append(" showing ")
                .append(Host.faces(activity.diceView));
        System.out.println(line);
    }
}
