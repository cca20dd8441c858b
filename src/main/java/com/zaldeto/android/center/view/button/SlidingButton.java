/*
 * Implements a slide-to-confirm control built from two inflated layers: a base button layer drawn
 * underneath and a full-width slider layer on top. A ViewDragHelper drags the slider sideways.
 * Each position change goes through move(), which shifts the slider's margins and stretches the
 * base layer over the gap it leaves on the left. On release, the slide's distance decides whether
 * it animates back to NORMAL or forward into LOADING. setState resets both layers, switches the
 * frame animations and an optional looping background-colour fade, and then notifies the listener.
 */
package com.zaldeto.android.center.view.button;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;

import com.zaldeto.android.center.R;
import com.zaldeto.android.center.view.BallLoadingView;
import com.zaldeto.android.center.view.anim.SimpleAnimatorListener;

public class SlidingButton extends FrameLayout {

    /**
     * State values for setState/getState. mState starts at 0, which matches neither, so the
     * constructor's setState(NORMAL) runs its full reset instead of returning early.
     */
    public static final int NORMAL = 1;
    public static final int LOADING = 2;
    boolean alphaEnabled = false; // 渐变动画开关
    /**
     * Created by startAlphaAnim on first use and reused after that; it stays null while either
     * fade colour is 0.
     */
    ValueAnimator alphaAnim; // 渐变动画
    /**
     * Recomputed in onLayout as 60% of the slider width, the same fraction onViewReleased uses as
     * its forward-snap threshold.
     */
    protected int mRange;
    private OnStateChangedListener mOnStateChangedListener;
    private RelativeLayout mBgSlider, mBgButton; // 滑块层与按钮背景层
    private int mSliderBackground; // 滑块背景图
    private int mButtonBackground; // 按钮背景图
    private int mAlphaStartColor, mAlphaEndColor; // 背景色渐变动画
    private CharSequence mCenterText; //中间文字
    private int mCenterTextColor; //中间文字颜色 默认白色
    private float mCenterTextSize;//中间文字大小
    private Drawable mSliderImageDrawable;
    private float mSliderImageSize;//滑块图标大小
    private float mSliderImageLeft;//滑块图标左边距
    private Drawable mTipsImageDrawable;//提示图标Drawable
    private float mTipsImageSize; //提示图标大小
    private Drawable mLoadingDrawable;//滑块图标Loading
    private float mLoadingSize;//滑块图标Loading大小
    private int mAlphaDuration; // 背景色渐变时长
    private ImageView mIvSlider, mIvLoading;
    private int mSliderWidth; // 滑块宽度
    /**
     * Bounds that clamp the slider's left edge while dragging; refreshed on every layout pass.
     */
    private int mLeftBorder, mRightBorder;
    private int mState;//当前状态
    private ViewDragHelper mViewDragHelper;
    /**
     * Base-layer width while the slider covers it. It equals the tips image size in pixels, so it
     * is 20 by default.
     */
    private int mBgMinWidth;


    private TextView mTvCenterText;
    private TextView mTvRight;
    private CharSequence mRightText;
    private int mRightTextColor;
    private float mRightTextSize;
    private BallLoadingView mBallLoadingView;
    private RelativeLayout mRlRightLayout;


    public SlidingButton(Context context) {
        this(context, null);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the styled attributes, inflates and configures both layers, stacks them, and puts the
     * control in NORMAL. Dimensions come back in pixels, so defaults such as 21f or 20f are raw
     * pixels, not dp.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingButton);
        mSliderBackground = typedArray.getResourceId(R.styleable.SlidingButton_slider_background, 0);
        mButtonBackground = typedArray.getResourceId(R.styleable.SlidingButton_button_background, 0);
        mAlphaStartColor = typedArray.getColor(R.styleable.SlidingButton_slider_alpha_startColor, 0);
        mAlphaEndColor = typedArray.getColor(R.styleable.SlidingButton_slider_alpha_endColor, 0);
        // Falls back to 300 when the attribute is absent; startAlphaAnim uses this value as the
        // fade duration in milliseconds.
        mAlphaDuration = typedArray.getColor(R.styleable.SlidingButton_slider_alpha_duration, 300);
        mCenterText = typedArray.getText(R.styleable.SlidingButton_center_text);
        mCenterTextColor = typedArray.getColor(R.styleable.SlidingButton_center_text_color, context.getResources().getColor(R.color.white));
        mCenterTextSize = typedArray.getDimension(R.styleable.SlidingButton_center_text_size, 21f);

        mRightText = typedArray.getText(R.styleable.SlidingButton_right_text);
        mRightTextColor = typedArray.getColor(R.styleable.SlidingButton_right_text_color, context.getResources().getColor(R.color.white));
        mRightTextSize = typedArray.getDimension(R.styleable.SlidingButton_right_text_size, 14f);

        mSliderImageDrawable = typedArray.getDrawable(R.styleable.SlidingButton_slider_image_src);
        mSliderImageSize = typedArray.getDimension(R.styleable.SlidingButton_slider_image_size, 20f);

        mTipsImageDrawable = typedArray.getDrawable(R.styleable.SlidingButton_tips_image_src);
        mTipsImageSize = typedArray.getDimension(R.styleable.SlidingButton_tips_image_size, 20f);

        mLoadingDrawable = typedArray.getDrawable(R.styleable.SlidingButton_loading_drawable);
        mLoadingSize = typedArray.getDimension(R.styleable.SlidingButton_loading_size, 18f);

        mSliderImageLeft = typedArray.getDimension(R.styleable.SlidingButton_slider_image_left, 14f);
        typedArray.recycle();


        //Slider
        mBgSlider = (RelativeLayout) View.inflate(context, R.layout.view_slider_layer, null);
        // A resource id of 0 means the attribute was not set, so the layout's own background is
        // kept.
        if (mSliderBackground != 0) {
            mBgSlider.setBackgroundResource(mSliderBackground);
        }
        mIvSlider = mBgSlider.findViewById(R.id.iv_slider_tip);
        // Size and left margin are applied only together with a custom drawable; otherwise the
        // layout's icon sizing stays.
        if (mSliderImageDrawable != null) {
            mIvSlider.setImageDrawable(mSliderImageDrawable);
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) mIvSlider.getLayoutParams();
            iconLayoutParams.width = (int)mSliderImageSize;
            iconLayoutParams.height = (int)mSliderImageSize;
            iconLayoutParams.leftMargin = (int)mSliderImageLeft;
            mIvSlider.setLayoutParams(iconLayoutParams);
        }

        mTvCenterText = mBgSlider.findViewById(R.id.tv_msg);
        // Text, size and colour are applied only for non-empty text, so an empty attribute leaves
        // the layout's defaults untouched.
        if(!TextUtils.isEmpty(mCenterText)){
            mTvCenterText.setText(mCenterText);
            mTvCenterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCenterTextSize);
            mTvCenterText.setTextColor(mCenterTextColor);
        }

        mIvLoading = mBgSlider.findViewById(R.id.iv_slider_loading);
        if (mLoadingDrawable != null) {
            mIvLoading.setImageDrawable(mLoadingDrawable);
            RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) mIvLoading.getLayoutParams();
            loadingParams.width = (int)mLoadingSize;
            loadingParams.height = (int)mLoadingSize;
            // The loading icon sits 8dp from the left, converted to pixels for the current
            // density.
            loadingParams.leftMargin = (int)dp2px(context, 8);
            mIvLoading.setLayoutParams(loadingParams);
        }

        mTvRight = mBgSlider.findViewById(R.id.tv_right);
        if(!TextUtils.isEmpty(mRightText)){
            mTvRight.setText(mRightText);
            mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
            mTvRight.setTextColor(mRightTextColor);
        }
        mBallLoadingView = mBgSlider.findViewById(R.id.blv_load);
        mRlRightLayout = mBgSlider.findViewById(R.id.rl_right_layout);


        //按钮背景
        mBgMinWidth = (int) mTipsImageSize;
        mBgButton = (RelativeLayout) View.inflate(context, R.layout.view_base_layer, null);
        if (mButtonBackground != 0) {
            mBgButton.setBackgroundResource(mButtonBackground);
        }
        ImageView ivTips = mBgButton.findViewById(R.id.iv_base_tip);
        if (mTipsImageDrawable != null) {
            ivTips.setImageDrawable(mTipsImageDrawable);
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) ivTips.getLayoutParams();
            iconLayoutParams.width = (int)mTipsImageSize;
            iconLayoutParams.height = (int)mTipsImageSize;
            ivTips.setLayoutParams(iconLayoutParams);
        }

        LayoutParams sliderLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBgSlider.setLayoutParams(sliderLayoutParams);
        // At rest, the base layer is mBgMinWidth wide and shifted left by its full width, so it
        // lies just outside the left edge. For example, a size of 20 gives width 20 and leftMargin
        // -20.
        LayoutParams buttonLayoutParams = new LayoutParams(mBgMinWidth, LayoutParams.MATCH_PARENT);
        buttonLayoutParams.leftMargin = -mBgMinWidth;
        mBgButton.setLayoutParams(buttonLayoutParams);

        // The base layer is added first so the slider is drawn above it.
        addView(mBgButton);
        addView(mBgSlider);
        setState(NORMAL); // 默认状态
        // The helper is created last. The setState call above uses only the layers, and no
        // listener is registered yet, so nothing is notified.
        mViewDragHelper = ViewDragHelper.create(this, mCallback);
    }


    /**
     * Moves the slider by dx while keeping its width constant, since the left margin grows by
     * exactly what the right margin shrinks. The base layer is then laid out behind the slider.
     */
    private void move(int dx) {
        LayoutParams sliderParams = (LayoutParams) mBgSlider
                .getLayoutParams();
        sliderParams.leftMargin = sliderParams.leftMargin + dx;
        sliderParams.rightMargin = sliderParams.rightMargin - dx;
        mBgSlider.setLayoutParams(sliderParams);

        LayoutParams bgParams = (LayoutParams) mBgButton
                .getLayoutParams();
        // Once the slider has moved past mBgMinWidth, the base layer is anchored at 0 and fills
        // the whole uncovered gap. Before that, it keeps its minimum width and tracks the slider's
        // left edge. With mBgMinWidth 20: leftMargin 50 gives base at 0 with width 50, and
        // leftMargin 10 gives base at -10 with width 20.
        if(sliderParams.leftMargin > mBgMinWidth){
            bgParams.leftMargin = 0;
            bgParams.width = sliderParams.leftMargin;
        }else{
            bgParams.leftMargin = sliderParams.leftMargin - mBgMinWidth;
            bgParams.width = mBgMinWidth;
        }
        mBgButton.setLayoutParams(bgParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These values are refreshed on every layout pass, including the passes that
        // setLayoutParams in move() requests during a drag.
        mSliderWidth = mBgSlider.getWidth();
        mLeftBorder = -mBgSlider.getLeft();
        mRightBorder = mBgSlider.getRight();
        mRange = (int) (mSliderWidth * 0.6);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps the move and up events of the gesture coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing for as long as the drag helper reports a settle in progress.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    private ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the slider can be grabbed, and only while it is enabled in NORMAL. A LOADING
            // control therefore ignores drags until setState(NORMAL).
            return mState == NORMAL && child == mBgSlider
                    && mBgSlider.isEnabled();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Limits the slider's left edge to the range [mLeftBorder, mRightBorder] computed in
            // onLayout.
            if (left < mLeftBorder) {
                left = mLeftBorder;
            } else if (left > mRightBorder) {
                left = mRightBorder;
            }
            return left;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, final int top, int dx, int dy) {
            // The helper has already offset the view. move() writes the same dx into the margins
            // so the next layout keeps the slider there and resizes the base layer.
            move(dx);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final LayoutParams sliderParams = (LayoutParams) mBgSlider
                    .getLayoutParams();
            // With a slider width of 300: past 270, it enters LOADING at once. Between 181 and
            // 270, it animates to 300 and then enters LOADING. Otherwise, it animates back to 0.
            // setState puts the slider back at leftMargin 0 in either state.
            if (sliderParams.leftMargin > mSliderWidth * 0.9) {
                setState(LOADING);
            } else {
                ValueAnimator anim;
                if (sliderParams.leftMargin > mSliderWidth * 0.6) {
                    anim = ValueAnimator.ofInt(sliderParams.leftMargin,
                            mSliderWidth);
                    anim.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setState(LOADING);
                        }
                    });
                } else {
                    anim = ValueAnimator.ofInt(sliderParams.leftMargin,
                            0);
                    anim.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Capture is only possible in NORMAL, so this normally hits setState's
                            // early return and the listener hears nothing for a cancelled slide,
                            // unless the state changed during the animation.
                            setState(NORMAL);
                        }
                    });
                }

                anim.setDuration(300);
                anim.setInterpolator(new LinearInterpolator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int left = (int) animation.getAnimatedValue();
                        // sliderParams is the same object that move() updates, so the offset is
                        // the step from the current margin to the animated target, and the base
                        // layer follows frame by frame.
                        int offset = left - sliderParams.leftMargin;
                        move(offset);
                    }
                });
                anim.start();
            }
        }
    };

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.mOnStateChangedListener = onStateChangedListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mBgSlider.setEnabled(enabled);
        if (enabled) { // 启动动画
            if (mSliderImageDrawable != null) {
                AnimationDrawable anim = (AnimationDrawable) mIvSlider.getDrawable();
                anim.start();
            }
            if (alphaEnabled) {
                startAlphaAnim();
            }

        } else { // 取消动画
            if (mSliderImageDrawable != null) {
                AnimationDrawable anim = (AnimationDrawable) mIvSlider.getDrawable();
                anim.stop();
                // Clearing the drawable first makes the ImageView accept the same drawable again,
                // since setting the drawable it already holds is ignored.
                mIvSlider.setImageDrawable(null);
                mIvSlider.setImageDrawable(mSliderImageDrawable);
            }
            stopAlphaAnimAndReset();
        }
    }

    /**
     * Does nothing while disabled. The animator is built once, only when both colours are
     * non-zero, and cycles between them endlessly in reverse mode. It is started only if it is not
     * already running.
     */
    private void startAlphaAnim() {
        if (!isEnabled()) {
            return;
        }
        if (alphaAnim == null && mAlphaStartColor != 0 && mAlphaEndColor != 0) {
            alphaAnim = ObjectAnimator.ofInt(mBgSlider, "backgroundColor", mAlphaStartColor, mAlphaEndColor);
            alphaAnim.setDuration(mAlphaDuration);
            alphaAnim.setEvaluator(new ArgbEvaluator());
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        }
        if (alphaAnim != null && !alphaAnim.isRunning()) {
            alphaAnim.start();
        }
    }

    private void stopAlphaAnimAndReset() {
        if (alphaAnim != null && alphaAnim.isRunning()) {
            alphaAnim.cancel();
        }
        // The fade replaced the background with a plain colour, so the configured resource is set
        // again. Without a resource, the last animated colour remains.
        if (mSliderBackground != 0) {
            mBgSlider.setBackgroundResource(mSliderBackground);
        }
    }

    // The endless fade is paused while the control is detached and resumed when it is attached
    // again.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (alphaAnim != null) {
            alphaAnim.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (alphaAnim != null) {
            alphaAnim.pause();
        }
        super.onDetachedFromWindow();
    }

    // 滑块渐变动画开关
    public void setAnimEnabled(boolean enabled) {
        this.alphaEnabled = enabled;
        if (enabled) {
            // 启动动画
            setEnabled(isEnabled());
        } else {
            // 取消动画
            stopAlphaAnimAndReset();
        }
    }

    /**
     * Repeating the current state does nothing and does not notify. Any other value is stored, the
     * slider returns to leftMargin 0 and the base layer is hidden off the left edge. The frame
     * animations and fade are switched only for NORMAL and LOADING, and the listener is then
     * called with the new state.
     */
    public void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        // clearAnimation affects only view animations. A running ValueAnimator from onViewReleased
        // is not stopped by it.
        mBgSlider.clearAnimation();
        LayoutParams sliderParams = (LayoutParams) mBgSlider
                .getLayoutParams();
        sliderParams.leftMargin = 0;
        sliderParams.rightMargin = 0;
        mBgSlider.setLayoutParams(sliderParams);

        LayoutParams bgParams = (LayoutParams) mBgButton
                .getLayoutParams();
        bgParams.leftMargin = -mBgMinWidth;
        bgParams.width = mBgMinWidth;
        mBgButton.setLayoutParams(bgParams);

        if (mState == NORMAL) { // 正常状态
            mBgSlider.setEnabled(true);
            mIvLoading.setVisibility(View.GONE);
            if (alphaEnabled) {
                startAlphaAnim();
            }

            if (mSliderImageDrawable != null) {
                AnimationDrawable anim = (AnimationDrawable) mIvSlider.getDrawable();
                anim.start();
            }

            if (mLoadingDrawable != null) {
                AnimationDrawable anim = (AnimationDrawable) mIvLoading.getDrawable();
                anim.stop();
                mIvLoading.setImageDrawable(null);
                mIvLoading.setImageDrawable(mLoadingDrawable);
            }
        } else if (mState == LOADING) { // 释放进入loading状态

            mIvLoading.setVisibility(View.VISIBLE);
            stopAlphaAnimAndReset();
            // Disabling the slider in LOADING also makes tryCaptureView reject drags.
            mBgSlider.setEnabled(false);
            if (mSliderImageDrawable != null) {
                AnimationDrawable anim = (AnimationDrawable) mIvSlider.getDrawable();
                anim.stop();
                mIvSlider.setImageDrawable(null);
                mIvSlider.setImageDrawable(mSliderImageDrawable);
            }
            if (mLoadingDrawable != null) {
                AnimationDrawable anim = (AnimationDrawable) mIvLoading.getDrawable();
                anim.start();
            }
        }

        if (mOnStateChangedListener != null) {
            // The listener runs after all visual changes, so it sees the control already in its
            // new state.
            mOnStateChangedListener.onStateChanged(mState);
        }
    }

    public int getState() {
        return mState;
    }


    /**
     * 设置中间文字
     *
     * @param centerText
     */
    public void setCenterText(String centerText) {
        mTvCenterText.setText(centerText);
    }

    /**
     * Returns the TextView's current text, so it reflects setCenterText as well as the XML
     * attribute.
     */
    public CharSequence getCenterText() {
        return mTvCenterText.getText();
    }

    /**
     * 右侧UI
     */
    public void startRightLoadView(){
        // Only GONE is switched to VISIBLE; an INVISIBLE indicator stays hidden while it runs.
        if(mBallLoadingView.getVisibility() == View.GONE){
            mBallLoadingView.setVisibility(View.VISIBLE);
        }
        mBallLoadingView.start();
    }

    public void setTvRightVisibility(int visibility){
        mTvRight.setVisibility(visibility);
    }

    public void stopRightLoadView(){
        // The indicator is stopped first and hidden only if it is currently VISIBLE.
        mBallLoadingView.stop();
        if(mBallLoadingView.getVisibility() == View.VISIBLE){
            mBallLoadingView.setVisibility(View.GONE);
        }
    }

    public void setRightText(String rightText) {
        mTvRight.setText(rightText);
    }

    public CharSequence getRightText() {
        return mTvRight.getText();
    }

    /**
     * 设置右侧布局可见性
     */
    public void setRightLayoutVisibility(int visibility){
        mRlRightLayout.setVisibility(visibility);
    }



    /**
     * Converts dp to pixels with the display density, for example 8dp at density 2.0 gives 16px.
     */
    private float dp2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    // 滑块状态改变监听
    public interface OnStateChangedListener {
        /**
         * Receives the value just passed to setState, which is NORMAL or LOADING for the
         * transitions this class makes itself.
         */
        void onStateChanged(int state);
    }

}
