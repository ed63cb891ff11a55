/*
 * Runs the dice screen: a square holding two dice sits in the middle, with four buttons, one per
 * side, each paired with a text and an arrow. Pressing a button turns the dice to face that side,
 * starts a looping rolling sound, and redraws tumbling frames every 30 ms through startHandler.
 * Releasing it schedules a result through stopHandler one second later. That result stops the
 * sound and the loop, rolls the dice, and shows the total with a seat label and an arrow beside
 * the pressed button only. The handlers, downFlg and the views are shared by all four listeners,
 * and a new press cancels whatever the previous one scheduled.
 */
package com.cylazo.mahjongdice;

import android.app.Activity;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class MainActivity extends Activity {

    /**
     * Created in onWindowFocusChanged, so it stays null until the window first gains focus; the
     * touch listener calls it on every press.
     */
    DiceView diceView;
    ImageView imageViewDice1, imageViewDice2, arrow1, arrow2, arrow3, arrow4;
    /**
     * The random values set in onCreate are not what is shown; the displayed roll and sum come
     * from DiceView.ChangeDice.
     */
    int dice1No = 0, dice2No = 0, sum = 0;
    Display display;
    Point displayPoint;
    Handler handler1, startHandler, stopHandler;
    MediaPlayer diceRoll;
    Random random;
    RelativeLayout relativeLayout;
    TextView test, t1, t2, t3, t4;
    Button b1, b2, b3, b4;
    AlphaAnimation fadein;
    String strPosition, position, position_ji, position_u, position_toi, position_sa;
    RelativeLayout.LayoutParams layoutParams;

    /**
     * Set on press and cleared on release, so each press schedules at most one delayed result.
     */
    Boolean downFlg = false, upFlg = false;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);





        relativeLayout = findViewById(R.id.mainLayout);
        test = new TextView(this);
        // An empty TextView added to the layout; nothing later writes to it.
        relativeLayout.addView(test);

        // Admob ad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Screen size in pixels, used later to size and place the dice square.
        display = getWindowManager().getDefaultDisplay();
        displayPoint = new Point();
        display.getSize(displayPoint);

        imageViewDice1 = new ImageView(this);
        imageViewDice2 = new ImageView(this);

        random = new Random();

        dice1No = random.nextInt(6) + 1;
        dice2No = random.nextInt(6) + 1;

        b1 = findViewById(R.id.button);
        b2 = findViewById(R.id.button2);
        b3 = findViewById(R.id.button3);
        b4 = findViewById(R.id.button4);
        t1 = findViewById(R.id.textView);
        t2 = findViewById(R.id.textView2);
        t3 = findViewById(R.id.textView3);
        t4 = findViewById(R.id.textView4);
        arrow1 = findViewById(R.id.imageView);
        arrow2 = findViewById(R.id.imageView2);
        arrow3 = findViewById(R.id.imageView3);
        arrow4 = findViewById(R.id.imageView4);
        strPosition = new String();

        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");

        arrow1.setVisibility(View.INVISIBLE);
        arrow2.setVisibility(View.INVISIBLE);
        arrow3.setVisibility(View.INVISIBLE);
        arrow4.setVisibility(View.INVISIBLE);

        // Each button gets its own listener object, but all four share the activity's handlers,
        // flags and views.
        b1.setOnTouchListener(new ButtonTouchListener());
        b2.setOnTouchListener(new ButtonTouchListener());
        b3.setOnTouchListener(new ButtonTouchListener());
        b4.setOnTouchListener(new ButtonTouchListener());

        // All three handlers run on the main thread: startHandler drives the animation loop,
        // stopHandler holds the delayed result, and handler1 is only cleared.
        startHandler = new Handler();
        stopHandler = new Handler();
        handler1 = new Handler();

        // sound
        diceRoll = MediaPlayer.create(this, R.raw.stone_rolls1);
        // Looping keeps the sound going for the whole press and the one-second tail until the
        // result runnable pauses it.
        diceRoll.setLooping(true);

        // The four seat labels, picked later by the dice total modulo 4.
        position_ji = this.getResources().getString(R.string.position_ji);
        position_u = this.getResources().getString(R.string.position_u);
        position_toi = this.getResources().getString(R.string.position_toi);
        position_sa = this.getResources().getString(R.string.position_sa);

    }

    @Override
    protected void onDestroy() {
        // Dropping pending runnables first keeps any queued frame or result from running against a
        // released player or a finished activity.
        startHandler.removeCallbacksAndMessages(null);
        stopHandler.removeCallbacksAndMessages(null);
        diceRoll.release();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The square is added once; later focus changes keep it and its faces.
        if (diceView != null) {
            return;
        }
        diceView = new DiceView(this);

        // The square's side is a quarter of the screen width; on a 1080-pixel-wide screen it is
        // 270 pixels.
        layoutParams = new RelativeLayout.LayoutParams(displayPoint.x / 4, displayPoint.x / 4);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        diceView.setLayoutParams(layoutParams);
        // Centres the square vertically in the space above the ad, subtracting half its side
        // (width/8); with a 1920 height, a 150 ad and a 1080 width, this gives 1770/2 - 135 = 750.
        // The ad height is read here because view sizes are still zero during onCreate.
        diceView.setY((displayPoint.y - mAdView.getHeight()) / 2 - displayPoint.x / 8);

        relativeLayout.addView(diceView);
    }

    private class ButtonTouchListener implements View.OnTouchListener {

        public boolean onTouch(View view, MotionEvent motionEvent) {

            fadein = new AlphaAnimation(0f, 1f); // 第一引数と第二引数が開始時と終了時の透明度を表す（0が透明、1が不透明）
            // A fresh fade-in is built on every touch event, and the result runnable captures the
            // field as it stands when it runs.
            fadein.setDuration(500); // 表示時間

            Button button = (Button) view;

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // A new press cancels the running animation loop and any result still waiting from
                // the previous release.
                startHandler.removeCallbacksAndMessages(null);
                stopHandler.removeCallbacksAndMessages(null);
                handler1.removeCallbacksAndMessages(null);

                downFlg = true;

                t1.setText("");
                t2.setText("");
                t3.setText("");
                t4.setText("");
                arrow1.setVisibility(View.INVISIBLE);
                arrow2.setVisibility(View.INVISIBLE);
                arrow3.setVisibility(View.INVISIBLE);
                arrow4.setVisibility(View.INVISIBLE);

                // sound
                try {
                    // Any exception from prepare is swallowed, so the press still goes on to start
                    // the sound and the animation.
                    diceRoll.prepare();
                } catch (Exception e ) {

                }
                // The check avoids restarting the sound when it is still playing, such as a new
                // press within a second of the last release.
                if (!diceRoll.isPlaying()) {
                    diceRoll.start();
                }

                diceView.ChangeAnim();

                // Turns the dice square to face the pressed button's side: b1 0, b2 270, b3 180,
                // b4 90 degrees.
                if (button == b1) {
                    diceView.setRotation(0);
                }else if(button == b2){
                    diceView.setRotation(270);
                }else if(button == b3){
                    diceView.setRotation(180);
                }else if(button == b4){
                    diceView.setRotation(90);
                }

                // The runnable reposts itself every 30 ms, about 33 frames a second, until
                // startHandler is cleared by the result, a new press, or onDestroy.
                startHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        diceView.ChangeAnim();
                        startHandler.postDelayed(this, 30);
                    }
                }, 30);
            }

            // The result comes one second after release, or after a cancel that ends the press,
            // while the dice keep tumbling and the sound keeps playing. A new press within that
            // second cancels it.
            if (downFlg && (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {

                downFlg = false;

                // The runnable keeps the pressed button, which decides which side shows the
                // result.
                stopHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (diceRoll.isPlaying()) {
                            diceRoll.pause();
                        }

                        startHandler.removeCallbacksAndMessages(null);
                        // Rolls and redraws the dice; sum is 2 to 12.
                        sum = diceView.ChangeDice();

                        // The remainder picks the seat: 0 sa, 1 ji, 2 u, 3 toi; for a roll of 7, 7
                        // % 4 = 3 gives position_toi.
                        if (sum % 4 == 0) {
                            position = position_sa;
                        }else if (sum % 4 == 1) {
                            position = position_ji;
                        }else if (sum % 4 == 2) {
                            position = position_u;
                        }else if (sum % 4 == 3) {
                            position = position_toi;
                        }

                        // Only the pressed button's text and arrow are shown; the other three
                        // texts are emptied and their arrows hidden.
                        if (button == b1) {

                            t1.setAnimation(fadein); // テキストにアニメーションを設定
                            arrow1.setAnimation(fadein);

                            // The text is the seat label followed by the total, so a roll of 7
                            // shows the toi label and then 7.
                            t1.setText(position + Integer.toString(sum));
                            t2.setText("");
                            t3.setText("");
                            t4.setText("");

                            // The arrow's turn follows the remainder: 0 gives 0, 1 gives 270, 2
                            // gives 180 and 3 gives 90 degrees; a total of 7 turns it 90 degrees.
                            if (sum % 4 == 0) {
                                arrow1.setRotation(0);

                            }
                            if (sum % 4 == 1) {
                                arrow1.setRotation(270);
                            }
                            if (sum % 4 == 2) {
                                arrow1.setRotation(180);
                            }
                            if (sum % 4 == 3) {
                                arrow1.setRotation(90);
                            }

                            arrow1.setVisibility(View.VISIBLE);
                            arrow2.setVisibility(View.INVISIBLE);
                            arrow3.setVisibility(View.INVISIBLE);
                            arrow4.setVisibility(View.INVISIBLE);

                        } else if (button == b2) {

                            t2.setAnimation(fadein); // テキストにアニメーションを設定
                            arrow2.setAnimation(fadein);

                            t1.setText("");
                            t2.setText(position + Integer.toString(sum));
                            t3.setText("");
                            t4.setText("");

                            // Same remainder-to-angle table as for arrow1, applied to this side's
                            // arrow.
                            if (sum % 4 == 0) {
                                arrow2.setRotation(0);

                            }
                            if (sum % 4 == 1) {
                                arrow2.setRotation(270);
                            }
                            if (sum % 4 == 2) {
                                arrow2.setRotation(180);
                            }
                            if (sum % 4 == 3) {
                                arrow2.setRotation(90);
                            }

                            arrow1.setVisibility(View.INVISIBLE);
                            arrow2.setVisibility(View.VISIBLE);
                            arrow3.setVisibility(View.INVISIBLE);
                            arrow4.setVisibility(View.INVISIBLE);

                        } else if (button == b3) {

                            t3.setAnimation(fadein); // テキストにアニメーションを設定
                            arrow3.setAnimation(fadein);

                            t1.setText("");
                            t2.setText("");
                            t3.setText(position + Integer.toString(sum));
                            t4.setText("");
                            // Same remainder-to-angle table, for the arrow beside b3.
                            if (sum % 4 == 0) {
                                arrow3.setRotation(0);

                            }
                            if (sum % 4 == 1) {
                                arrow3.setRotation(270);
                            }
                            if (sum % 4 == 2) {
                                arrow3.setRotation(180);
                            }
                            if (sum % 4 == 3) {
                                arrow3.setRotation(90);
                            }

                            arrow1.setVisibility(View.INVISIBLE);
                            arrow2.setVisibility(View.INVISIBLE);
                            arrow3.setVisibility(View.VISIBLE);
                            arrow4.setVisibility(View.INVISIBLE);

                        } else if (button == b4) {

                            t4.setAnimation(fadein); // テキストにアニメーションを設定
                            arrow4.setAnimation(fadein);

                            t1.setText("");
                            t2.setText("");
                            t3.setText("");
                            t4.setText(position + Integer.toString(sum));
                            // Same remainder-to-angle table, for the arrow beside b4.
                            if (sum % 4 == 0) {
                                arrow4.setRotation(0);

                            }
                            if (sum % 4 == 1) {
                                arrow4.setRotation(270);
                            }
                            if (sum % 4 == 2) {
                                arrow4.setRotation(180);
                            }
                            if (sum % 4 == 3) {
                                arrow4.setRotation(90);
                            }

                            arrow1.setVisibility(View.INVISIBLE);
                            arrow2.setVisibility(View.INVISIBLE);
                            arrow3.setVisibility(View.INVISIBLE);
                            arrow4.setVisibility(View.VISIBLE);
                        }


                    }
                }, 1000);
            }

            // Returning false lets the button's own touch handling run too; because a Button takes
            // the gesture, this listener still receives the later release or cancel events.
            return false;
        }
    }
}
