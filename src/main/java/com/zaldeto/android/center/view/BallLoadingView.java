/*
 * Draws three filled dots in a row and animates them in turn. One ValueAnimator sweeps a value
 * from 0 to 4 over 1200 ms, and its update listener turns each unit of that range into one or two
 * dots growing or shrinking in radius and alpha, then asks for a redraw. The constructor or
 * setSize sets the dot centers, radii and scale step, which onMeasure and onDraw then read.
 */
package com.zaldeto.android.center.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zaldeto.android.center.R;

/**
 * 球形加载控件.
 */
public class BallLoadingView extends View {

    private Paint mPaint1;
    private Paint mPaint2;
    private Paint mPaint3;
    //小圆形初始位圆心x
    private int x1, x2, x3;
    private float centerY;
    /**
     * Alpha at rest; adding the full 153 at a dot's peak gives 255, fully opaque.
     */
    private int defaultAlphaNumber = 102;
    private int animAlphaNumber = 153;
    private float defaultSize;
    //动画
    private float radius1, radius2, radius3, scaleSize;
    private ValueAnimator valueAnimator;
    private int mDotColor;
    private int mDotSize;
    private int mMarginLeft;
    /**
     * Wall-clock time of the last handled update, used by the listener to drop updates closer than
     * 16 ms.
     */
    private long time;

    public BallLoadingView(Context context) {
        this(context, null);
    }

    public BallLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallLoadingView);

        mMarginLeft = (int) (ta.getDimension(R.styleable.BallLoadingView_margin, dp2px(8)));
        mDotSize = (int) (ta.getDimension(R.styleable.BallLoadingView_dot_size, dp2px(12)));
        mDotColor = ta.getColor(R.styleable.BallLoadingView_dot_color, Color.WHITE);

        // With the 12 dp default at density 2, mDotSize is 24 and the margin 16, so the centers
        // sit at paddingLeft + 12, 52 and 92, defaultSize is 8 and scaleSize 4.
        x1 = getPaddingLeft() + mDotSize / 2;
        x2 = getPaddingLeft() + mDotSize / 2 * 3 + mMarginLeft;
        x3 = getPaddingLeft() + mDotSize / 2 * 5 + mMarginLeft * 2;
        centerY = (getPaddingTop() + getPaddingBottom() + mDotSize) / 2;
        defaultSize = mDotSize/3;
        radius1 = mDotSize/3;
        radius2 = mDotSize/3;
        radius3 = mDotSize/3;
        scaleSize = mDotSize/2 - radius1;

        ta.recycle();

        initPaint();
        initAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's specs are replaced by three dot widths, two gaps and padding, e.g. 24 * 3 +
        // 16 * 2 = 104 px plus padding, which ends at the right edge of the third dot at full
        // radius.
        setMeasuredDimension(mMarginLeft * 2 + mDotSize * 3 + getPaddingLeft() + getPaddingRight(), mDotSize + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Rebuilds the layout for a dot size in pixels with the gap fixed at half the dot size; for
     * size 30 the centers become paddingLeft + 15, 60 and 105, with radius 10 rising by 5.
     */
    public void setSize(int size) {
        mDotSize = size;
        mMarginLeft = mDotSize / 2;
        centerY = (getPaddingTop() + getPaddingBottom() + mDotSize) / 2;

        //小圆形初始位圆心x
        x1 = getPaddingLeft() + mDotSize / 2;
        x2 = getPaddingLeft() + mDotSize / 2 * 3 + mMarginLeft;
        x3 = getPaddingLeft() + mDotSize / 2 * 5 + mMarginLeft * 2;

        defaultSize = mDotSize/3;
        radius1 = mDotSize/3;
        radius2 = mDotSize/3;
        radius3 = mDotSize/3;
        scaleSize = mDotSize/2 - defaultSize;

        setMeasuredDimension(mMarginLeft * 2 + mDotSize * 3, mDotSize);
    }

    /**
     * Separate paints let each dot carry its own alpha.
     */
    private void initPaint() {
        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setColor(mDotColor);
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setAlpha(defaultAlphaNumber);

        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(mDotColor);
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setAlpha(defaultAlphaNumber);

        mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint3.setColor(mDotColor);
        mPaint3.setStyle(Paint.Style.FILL);
        mPaint3.setAlpha(defaultAlphaNumber);
    }

    private void initAnimation() {
        // An existing animator is reused; a new one is built only after stop has cleared the
        // field.
        if (valueAnimator == null) {
            // The range 0 to 4 gives four 300 ms phases: dot 1 up, dot 1 down with dot 2 up, dot 2
            // down with dot 3 up, dot 3 down.
            valueAnimator = ValueAnimator.ofFloat(0.0f, 4.0f);
            valueAnimator.setDuration(1200);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(mUpdateListener);
        }
    }

    public void start() {
        initAnimation();
        valueAnimator.start();
    }

    /**
     * Removing the listener and clearing the field makes a later start build a fresh animator with
     * the listener attached again.
     */
    public void stop() {
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    // A detached view pauses its endless animator, so nothing keeps it alive, and resumes it when
    // attached again.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (valueAnimator != null) {
            valueAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (valueAnimator != null) {
            valueAnimator.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(x1, centerY, radius1, mPaint1);
        canvas.drawCircle(x2, centerY, radius2, mPaint2);
        canvas.drawCircle(x3, centerY, radius3, mPaint3);
    }

    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Updates that arrive after stop has cleared the field are ignored.
            if (valueAnimator == null){
                return;
            }
            long t = System.currentTimeMillis();
            // Skipped updates leave the last radii and alpha in place until the next one at least
            // 16 ms later.
            if (t - time< 16){
                return;
            }
            time = t;
            Float value = (Float) valueAnimator.getAnimatedValue();
            // At value 1.5 dot 1 sits halfway back, alpha (int) (102 + 76.5) = 178 and radius 8 +
            // 2 = 10 in the 24 px example, while dot 2 is halfway up.
            if (value >= 0 && value < 1){
                mPaint1.setAlpha((int) (defaultAlphaNumber + animAlphaNumber*value));
                radius1 = defaultSize + scaleSize*value;

            }else if (value >= 1 && value < 2){
                mPaint1.setAlpha((int) (defaultAlphaNumber + animAlphaNumber*(2 - value)));
                radius1 = defaultSize + scaleSize*(2 - value);
                mPaint2.setAlpha((int) (defaultAlphaNumber + animAlphaNumber*(value - 1)));
                radius2 = defaultSize + scaleSize*(value - 1);

            }else if (value >= 2 && value < 3){
                mPaint2.setAlpha((int) (defaultAlphaNumber + animAlphaNumber*(3 - value)));
                radius2 = defaultSize + scaleSize*(3 - value);
                mPaint3.setAlpha((int) (defaultAlphaNumber + animAlphaNumber*(value - 2)));
                radius3 = defaultSize + scaleSize*(value - 2);

            }else {
                // This branch also takes value 4 itself, which returns dot 3 to its resting radius
                // and alpha.
                mPaint3.setAlpha((int) (defaultAlphaNumber + animAlphaNumber*(4 - value)));
                radius3 = defaultSize + scaleSize*(4 - value);
            }
            // Schedules onDraw with the new radii and alpha.
            postInvalidate();
        }
    };

    /**
     * Uses the system display density and rounds to the nearest pixel; 12 dp at density 2.0 gives
     * 24.
     */
    private int dp2px(float value) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }


}
