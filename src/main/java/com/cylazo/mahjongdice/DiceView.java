/*
 * Draws two dice on a mat-coloured square and swaps their pictures on request. Both constructors
 * load the first face, shrink it to a quarter with the shared matrix, and show it on both dice.
 * ChangeAnim steps a frame counter and shows a pair of tumbling frames. ChangeDice rolls each die
 * from 1 to 6, shows the matching faces and returns the total. Both call invalidate so onDraw
 * repaints the current pair, so callers can call ChangeAnim repeatedly and then settle the roll
 * with ChangeDice.
 */
package com.cylazo.mahjongdice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import java.util.Random;

public class DiceView extends View {
    Paint paint = new Paint();
    /**
     * diceBitmap1 and diceBitmap2 are the scaled pictures that onDraw paints; the Work fields hold
     * the full-size decoded resources they are scaled from.
     */
    Bitmap diceBitmap1, diceBitmap2, diceBitmapWork1, diceBitmapWork2;
    /**
     * Last rolled values, each 1 to 6 after ChangeDice and 0 before any roll.
     */
    int dice1No = 0, dice2No = 0;
    int x, y;
    /**
     * Shared scale used by every createBitmap call in this class, so all pictures are drawn at a
     * quarter of their resource size.
     */
    Matrix matrix = new Matrix();
    Bitmap d2, d3, d4, d5, d6, m1, m2, m3, m4, m5;
    Display display;
    Point displayPoint;
    /**
     * Frame counter for ChangeAnim; it runs 0 through 5 and then returns to 0.
     */
    int changeAnimCnt = 0;
    Random random;

    public DiceView(Context context ){
        super( context );

        diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d1);
        // postScale is applied once per instance here; a second call would compound the shrink for
        // every later picture.
        matrix.postScale(0.25f, 0.25f);
        diceBitmap1 = Bitmap.createBitmap(diceBitmapWork1, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);
        diceBitmap2 = Bitmap.createBitmap(diceBitmapWork1, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);
        x = 0;
        y = 0;

        random = new Random();

    }

    public DiceView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d1);
        matrix.postScale(0.25f, 0.25f);
        diceBitmap1 = Bitmap.createBitmap(diceBitmapWork1, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);
        diceBitmap2 = Bitmap.createBitmap(diceBitmapWork1, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);
        x = 0;
        y = 0;

        random = new Random();

    }

    public void onDraw( Canvas c ){
        c.drawColor(getResources().getColor(R.color.common_mahjong_mat));
        // Both dice start from the centred position and are shifted a quarter of a die in opposite
        // directions, so they overlap diagonally; with a 400-pixel canvas and a 100-pixel die, the
        // first is drawn at 125 and the second at 175 on each axis.
        c.drawBitmap(diceBitmap1, (c.getWidth() - diceBitmap1.getWidth()) / 2 - diceBitmap1.getWidth() / 4,
                (c.getHeight() - diceBitmap1.getHeight()) / 2 - diceBitmap1.getHeight() / 4, paint);
        c.drawBitmap(diceBitmap2, (c.getWidth() - diceBitmap1.getWidth()) / 2 + diceBitmap1.getWidth()/4,
                (c.getHeight() - diceBitmap1.getHeight()) / 2 + diceBitmap1.getHeight() / 4, paint);
    }

    public void ChangeAnim(){
        if(changeAnimCnt == 0) {
            // Each count pairs a frame with the one two steps ahead, wrapping after m5, so the two
            // dice show different tumbling frames at the same moment.
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
            diceBitmapWork2 = BitmapFactory.decodeResource(getResources(), R.drawable.m3);
        }else if(changeAnimCnt == 1) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.m2);
            diceBitmapWork2 = BitmapFactory.decodeResource(getResources(), R.drawable.m4);
        }else if(changeAnimCnt == 2) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.m3);
            diceBitmapWork2 = BitmapFactory.decodeResource(getResources(), R.drawable.m5);
        }else if(changeAnimCnt == 3){
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.m4);
            diceBitmapWork2 = BitmapFactory.decodeResource(getResources(), R.drawable.m1);
        }else if(changeAnimCnt == 4) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.m5);
            diceBitmapWork2 = BitmapFactory.decodeResource(getResources(), R.drawable.m2);
        }
        diceBitmap1 = Bitmap.createBitmap(diceBitmapWork1, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);
        diceBitmap2 = Bitmap.createBitmap(diceBitmapWork2, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);
        // Wraps the counter back to 0 once it reaches 5; otherwise it advances by one for the next
        // call.
        if(changeAnimCnt>=5) {
            changeAnimCnt = 0;
        }
        else{
            changeAnimCnt++;
        }
        invalidate();
    }

    public int ChangeDice(){
        // nextInt(6) gives 0 to 5, so adding 1 gives each face from 1 to 6 an equal chance.
        dice1No = random.nextInt(6) + 1;
        if (dice1No == 1) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d1);
        }
        if (dice1No == 2) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d2);
        }
        if (dice1No == 3) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d3);
        }
        if (dice1No == 4) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d4);
        }
        if (dice1No == 5) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d5);
        }
        if (dice1No == 6) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d6);
        }
        diceBitmap1 = Bitmap.createBitmap(diceBitmapWork1, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);

        // diceBitmapWork1 is reused for the second die; diceBitmap1 was already built from the
        // first decode, so overwriting the work bitmap leaves the first die's picture unchanged.
        dice2No = random.nextInt(6) + 1;
        if (dice2No == 1) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d1);
        }
        if (dice2No == 2) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d2);
        }
        if (dice2No == 3) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d3);
        }
        if (dice2No == 4) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d4);
        }
        if (dice2No == 5) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d5);
        }
        if (dice2No == 6) {
            diceBitmapWork1 = BitmapFactory.decodeResource(getResources(), R.drawable.d6);
        }
        diceBitmap2 = Bitmap.createBitmap(diceBitmapWork1, 0, 0, diceBitmapWork1.getWidth(), diceBitmapWork1.getHeight(),
                matrix, true);

        invalidate();

        // Total of both dice, from 2 to 12, which the caller maps to a seat.
        return dice1No + dice2No;
    }

}
