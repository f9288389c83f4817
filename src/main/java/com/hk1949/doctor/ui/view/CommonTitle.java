/*
 * Builds a title bar by inflating a layout with left, center and right parts into itself, then
 * configuring them from the CommonTitle styleable attributes. Construction runs in a fixed order:
 * inflate, look up the child views, apply attribute values and backgrounds, wire click listeners,
 * then recycle the attributes. A solid-color background on the bar is moved onto a backing view,
 * and the left and right parts get pressed-state versions of that color. Taps on the left and
 * right parts go to an OnTitleClickListener, and public setters change the title, right text and
 * right icon later.
 */
package com.hk1949.doctor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;

public class CommonTitle extends LinearLayout {

    private static final String TAG = "CommonTitle";

    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;// 默认文字颜色
    /**
     * This is used as a raw pixel size, since getDimension returns pixels and the text views are
     * set with COMPLEX_UNIT_PX.
     */
    private static final int DEFAULT_TEXT_SIZE = 27;// 默认字体大小

    private LinearLayout mLlLeft;
    private FrameLayout mFlRight;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mockBackground;
    private ImageView mIvRightIcon;
    private ImageView mIvLeftIcon;

    /**
     * This is null until setOnTitleClickListener is called; taps before then only log a warning.
     */
    private OnTitleClickListener mOnTitleClickListener;

    /**
     * Both shorter constructors delegate to the three-argument one, so init runs once per
     * instance.
     */
    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must be inflated first because initView looks the children up by id. The
        // TypedArray stays open through initValue and is recycled only afterwards.
        inflate(context, R.layout.view_common_title, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        initView();
        initValue(a);
        initEvent();

        a.recycle();
    }

    private void initView() {
        mockBackground = findViewById(R.id.v_mock_background);
        mLlLeft = (LinearLayout) findViewById(R.id.ll_left);
        mFlRight = (FrameLayout) findViewById(R.id.fl_right);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mIvRightIcon = (ImageView) findViewById(R.id.iv_right);
        mIvLeftIcon = (ImageView) findViewById(R.id.iv_left);
    }

    private void initValue(TypedArray a) {
        // 设置标题背景
        initBackground();

        // Attributes are read by their index in the CommonTitle styleable array. The same size and
        // color apply to the left, title and right text, except that the right size can be set
        // separately and falls back to this one.
        float textSize = a.getDimension(9, DEFAULT_TEXT_SIZE);
        int textColor = a.getColor(7, DEFAULT_TEXT_COLOR);

        // 设置标题左边
        String leftStr = a.getString(0);
        int leftIcon = a.getResourceId(3, 0);
        // The left part is shown by default, and the right part is hidden by default.
        boolean showLeft = a.getBoolean(5, true);

        mTvLeft.setText(leftStr);
        mTvLeft.setTextColor(textColor);
        mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A zero resource id means no icon was given, so the layout's own left image stays.
        if (leftIcon != 0) {
            mIvLeftIcon.setImageResource(leftIcon);
        }
        mLlLeft.setVisibility(showLeft ? View.VISIBLE : View.GONE);

        // 设置标题右边
        float rightTextSize = a.getDimension(8, textSize);
        String rightStr = a.getString(2);
        int rightIcon = a.getResourceId(4, 0);
        boolean showRight = a.getBoolean(6, false);

        mTvRight.setText(rightStr);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        mTvRight.setTextColor(textColor);
        // The right icon shows only when the right part is enabled and an icon id was given;
        // otherwise it is hidden even if an id exists.
        if (showRight && rightIcon != 0) {
            mIvRightIcon.setVisibility(View.VISIBLE);
            mIvRightIcon.setImageResource(rightIcon);
        } else {
            mIvRightIcon.setVisibility(View.GONE);
        }
        mFlRight.setVisibility(showRight ? View.VISIBLE : View.GONE);

        // 设置标题
        String titleStr = a.getString(1);
        mTvTitle.setText(titleStr);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvTitle.setTextColor(textColor);
    }

    /**
     * 初始化 标题背景
     */
    private void initBackground() {
        // getBackground returns any background set in the view's attributes, which the superclass
        // constructor applied before init. Only a plain color is handled; any other drawable stays
        // on the bar untouched.
        Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable instanceof ColorDrawable) {
            //父容器设置透明背景
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //模拟背景
            mockBackground.setBackgroundDrawable(backgroundDrawable);

            //设置带状态变化的背景
            mLlLeft.setBackgroundDrawable(getStateBackground(backgroundDrawable));
            // Each part gets its own drawable from a separate call, so the two views never share
            // one instance.
            mFlRight.setBackgroundDrawable(getStateBackground(backgroundDrawable));

        }
    }

    /**
     * 获取带状态变化的背景
     *
     * @param normalDraw 普通状态的背景
     */
    private Drawable getStateBackground(Drawable normalDraw) {
        Drawable stateBg;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上版本
            // The casts rely on initBackground having checked for ColorDrawable.
            int colorNormal = ((ColorDrawable) normalDraw).getColor();
            // Integer.MAX_VALUE as an ARGB color is 0x7FFFFFFF, white at about half opacity; it is
            // the ripple color, while the content layer keeps the normal color.
            int colorHoghlight = Integer.MAX_VALUE;

            ColorStateList list = new ColorStateList(new int[][]{new int[0]}, new int[]{colorHoghlight});
            stateBg = new RippleDrawable(list, new ColorDrawable(colorNormal), null);
        } else {  //5.0以下版本【不带涟漪效果】
            int colorNormal = ((ColorDrawable) normalDraw).getColor();
            // Only the alpha is halved: 0xFF3399CC becomes 0x7F3399CC for the pressed state.
            int colorHoghlight = Color.argb(Color.alpha(colorNormal) / 2,
                    Color.red(colorNormal), Color.green(colorNormal), Color.blue(colorNormal));

            StateListDrawable _stateBg = new StateListDrawable();
            // The pressed state must be added before the empty set, because a StateListDrawable
            // uses the first matching entry and the empty set matches every state.
            _stateBg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorHoghlight));  //状态：pressed
            _stateBg.addState(new int[]{}, new ColorDrawable(colorNormal));  //状态：normal

            stateBg = _stateBg;

        }
        return stateBg;
    }

    private void initEvent() {
        mLlLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onLeftClick();
                } else {
                    Log.w(TAG, "mOnTitleClickListener == null");
                }
            }
        });


        mFlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onRightClick();
                } else {
                    Log.w(TAG, "mOnTitleClickListener == null");
                }
            }
        });
    }

    public void setOnTitleClickListener(OnTitleClickListener l) {
        mOnTitleClickListener = l;
    }

    public void setTitle(String str) {
        mTvTitle.setText(str);
    }

    public void setTitle(int strId) {
        mTvTitle.setText(strId);
    }

    /**
     * Only the right text is toggled; the right container keeps its visibility, so if the
     * attributes made it GONE, showing the text changes nothing on screen.
     */
    public void showRight(boolean isShow) {
        mTvRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * This affects only the icon, not the right container.
     */
    public void showRightIcon(boolean isShow) {
        mIvRightIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRightStr(String str) {
        mTvRight.setText(str);
    }

    public void setRightStr(int strId) {
        mTvRight.setText(strId);
    }

    /**
     * The image changes without any change to visibility, so an icon hidden at init stays hidden
     * until showRightIcon(true).
     */
    public void setRightIcon(@DrawableRes int drawableId){
        mIvRightIcon.setImageResource(drawableId);
    }


    public String getRightStr() {
        return mTvRight.getText().toString();
    }


    /**
     * These are the callbacks for taps on the left and right parts of the bar.
     */
    public interface OnTitleClickListener {
        void onLeftClick();

        void onRightClick();
    }

}
