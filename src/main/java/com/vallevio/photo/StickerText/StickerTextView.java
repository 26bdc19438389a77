/*
 * Builds a text view styled once at construction and moves it by its translation while one finger
 * drags it. The down event records an offset that each move event then subtracts from the raw
 * screen position.
 */
package com.vallevio.photo.StickerText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text sticker: large white text with a dark shadow, readable over any photo. One finger drags
 * it to its place on the sticker layer.
 */
public class StickerTextView extends AppCompatTextView {
    /** Finger position minus the sticker's offset when the finger went down. */
    private float downX, downY;

    public StickerTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        setTextColor(Color.WHITE);
        setShadowLayer(4, 2, 2, Color.BLACK);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because changing the translation moves the
                // view's own coordinate space; e.g. down at raw x 10 with translation 0 stores 10,
                // so a move to raw 60 sets translation 50.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                break;
        }
        // Returning true for every action, down included, claims the gesture so the move events
        // keep coming here; up and other actions change nothing.
        return true;
    }
}
