/*
 * Hand-drawn slide switch: a rounded track whose inner fill blends from the close color to the
 * open color as the thumb moves right, a centered label, and a thumb bitmap that swaps to its on
 * image at the right end. Touch handling only records the finger x; onDraw turns it into the thumb
 * position. Once the thumb is drawn at the right end, touches are refused until
 * setForbidden(false).
 */
package com.dalletra.miaoju.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalletra.miaoju.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SlideButton extends View {
    /**
     * on is the committed state; targetState holds the release result before it is compared with
     * on.
     */
    private boolean on = false;
    private boolean targetState = false;
    private RectF trackRect = null;
    private RectF innerRect = null;
    private Bitmap thumbOffBitmap = null, thumbOnBitmap = null;
    private String text = "";
    private Paint fillPaint = null, textPaint = null;
    private float textBaseline = 0;
    private int closeRed = 0, closeColor = 0, closeGreen = 0, closeBlue = 0;
    private int openRed = 0, openColor = 0, openGreen = 0, openBlue = 0;
    private int width = 0, height = 0, thumbWidth = 0;

    private float touchX = 0, thumbX = 0;
    /**
     * forbidden makes dispatchTouchEvent drop every event; onDraw sets it when the thumb reaches
     * the right end.
     */
    private boolean dragging = false, forbidden = false;
    private OnStateChangeListener stateListener = null;

    public SlideButton(Context context) {
        super(context);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes default to -1, so the layout is expected to supply both thumbs, the text,
        // both colors and the text size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideButton);
        setOnOrOff(a.getBoolean(R.styleable.SlideButton_slideOn, false));
        setThumbOff(a.getResourceId(R.styleable.SlideButton_slideThumbOff, -1));
        setThumbOn(a.getResourceId(R.styleable.SlideButton_slideThumbOn, -1));
        setText(a.getResourceId(R.styleable.SlideButton_slideText, -1));
        setCloseColor(a.getResourceId(R.styleable.SlideButton_slideCloseColor, -1));
        setOpenColor(a.getResourceId(R.styleable.SlideButton_slideOpenColor, -1));
        float textSize = a.getDimension(R.styleable.SlideButton_slideTextSize, -1);

        // All sizes derive from the off thumb, so it must be set first. Example: a 40 px thumb
        // gives thumbWidth 44, a 220 by 44 track and a thumb range from x=2 to maxX=176.
        thumbWidth = thumbOffBitmap.getWidth() + 4;
        width = thumbWidth * 5;
        height = thumbWidth;
        trackRect = new RectF(0, 0, width, height);
        innerRect = new RectF(1, 1, width - 1, height - 1);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        // Centers the text vertically. E.g. height 44, top -28, bottom 8: textHeight 36, so the
        // baseline is 44 - 4 - 8 = 32.
        textBaseline = height - (height - textHeight) / 2 - metrics.bottom;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    /**
     * Neither invalidates nor notifies the listener.
     */
    public void setOnOrOff(boolean onOrOff) {
        this.on = onOrOff;
    }

    public void setThumbOff(int bitmapId) {
        thumbOffBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), bitmapId);
    }

    public void setThumbOn(int bitmapId) {
        thumbOnBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), bitmapId);
    }

    public void setText(int textId) {
        this.text = getResources().getString(textId);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCloseColor(int colorId) {
        // Channels are split once here so onDraw can blend them per frame; the blended fill uses
        // Color.rgb and drops alpha.
        closeColor = getResources().getColor(colorId);
        closeRed = Color.red(closeColor);
        closeGreen = Color.green(closeColor);
        closeBlue = Color.blue(closeColor);
    }

    public int getCloseColor() {
        return closeColor;
    }

    public void setOpenColor(int colorId) {
        openColor = getResources().getColor(colorId);
        openRed = Color.red(openColor);
        openGreen = Color.green(openColor);
        openBlue = Color.blue(openColor);
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean res = false;
        // Returning false means onTouchEvent never sees ACTION_DOWN, so no drag starts.
        if (forbidden) {
            res = false;
        } else {
            // Stops the parent from intercepting the gesture, so it cannot take over the
            // horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            res = super.dispatchTouchEvent(event);
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // The state follows the last finger x, not the thumb: with width 220, a lift at
                // x=120 means on and at x=100 means off. The listener hears only actual changes.
                if (touchX < width / 2) {
                    targetState = false;
                } else {
                    targetState = true;
                }
                if (on != targetState && stateListener != null) {
                    stateListener.onStateChanged(this, targetState);
                }
                on = targetState;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int maxX = width - thumbWidth;
        // While dragging, the thumb centers under the finger, clamped at the left; passing the
        // right end ends the drag, turns the switch on and notifies the listener from this draw.
        // With thumbWidth 44 and width 220, a finger at x=200 gives 178, which snaps to 176.
        if (dragging) {
            thumbX = touchX - thumbWidth / 2;
            if (thumbX < 2) {
                thumbX = 2;
            } else if (thumbX + thumbWidth > width) {
                thumbX = maxX;
                dragging = false;
                on = true;
                if (stateListener != null) {
                    stateListener.onStateChanged(this, true);
                }
            }
        } else {
            if (on) {
                thumbX = maxX;
            } else {
                thumbX = 2;
            }
        }

        // Drawn in the close color; the inner rect is inset by 1, so this shows as a border.
        fillPaint.setColor(getCloseColor());
        canvas.drawRoundRect(trackRect, height / 2f, height / 2f, fillPaint);

        // Blend from the close color towards the open color as the thumb moves right
        int red = closeRed - (int) ((closeRed - openRed) * (thumbX) / (maxX));
        // Same linear blend as red: close 200, open 40 and thumbX 88 of 176 give 200 - 80 = 120.
        int green = closeGreen - (int) ((closeGreen - openGreen) * (thumbX) / (maxX));
        int blue = closeBlue - (int) ((closeBlue - openBlue) * (thumbX) / (maxX));
        fillPaint.setColor(Color.rgb(red, green, blue));
        canvas.drawRoundRect(innerRect, height / 2, height / 2, fillPaint);

        canvas.drawText(text, width / 2, textBaseline - 2, textPaint);

        // Drawing the thumb at the right end sets forbidden, so an on switch cannot be slid back
        // by touch.
        if (thumbX >= maxX) {
            forbidden = true;
            canvas.drawBitmap(thumbOnBitmap, thumbX, 2, null);
        } else {
            canvas.drawBitmap(thumbOffBitmap, thumbX, 2, null);
        }

        super.onDraw(canvas);
    }

}
