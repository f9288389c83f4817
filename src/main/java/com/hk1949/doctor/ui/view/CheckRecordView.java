/*
 * Draws a nine-step sign-in board: icons at nine points on a 3×3 grid, dashed lines joining them
 * in a snake path, and a fixed "10积分" label on today's step and later ones. setCheck turns the
 * consecutive-day count into the current step and invalidates. onSizeChanged lays out the points
 * from the measured size. onDraw paints lines, then icons, then text. The three icon bitmaps are
 * decoded in every constructor, and the complete icon also sets the minimum size and the grid
 * margins.
 */
package com.hk1949.doctor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Check;
import com.hk1949.doctor.utils.DensityUtil;

/**
 * 签到记录View
 */
public class CheckRecordView extends View {

    // 属性
    // 签到的颜色
    private int mColorCheck = 0xff48c056;
    // 未签到的颜色
    private int mColorUncheck = 0xffd1d1d1;
    // 积分的颜色
    private int mColorIntegral = 0xffffffff;
    // 画笔
    private Paint mPaint = new Paint();
    // 上下文环境
    private Context mContext;
    // 签到详情
    private Check mCheck;
    // 签到完成的图标
    private int mIconComplete = R.drawable.ic_check_complete;
    // 签到当天的图标
    private int mIconToday = R.drawable.ic_check_today;
    // 未签到的图标
    private int mIconUncomplete = R.drawable.ic_check_uncomplete;
    // 签到完成图标的Bitmap
    private Bitmap mBmpIconComplete;
    // 签到当天的Bitmap
    private Bitmap mBmpIconToday;
    // 未签到的Bitmap
    private Bitmap mBmpIconUncomplete;
    // 当前签到的位置
    private int mCurrentCheckPosition;
    // 9个点坐标
    private Point[] mPoints = new Point[9];

    /**
     * Each constructor decodes the icons at once, because measuring and point layout read the size
     * of mBmpIconComplete.
     */
    public CheckRecordView(Context context) {
        super(context);
        mContext = context;
        getBitmap();
    }

    public CheckRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getBitmap();
    }

    public CheckRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setCheck has stored a record; the point coordinates come from
        // onSizeChanged.
        if (mCheck != null) {
            // 绘制线条
            for (int i = 0; i < mPoints.length; i++) {
                // Segment i joins point i-1 to point i, so eight segments link nine points. Lines
                // are drawn first so the icons drawn next cover their ends, and the text goes
                // last, on top of the icons.
                if (i > 0) {
                    drawLine(canvas, mPoints[i], mPoints[i - 1], i);
                }

            }

            // 绘制图标
            for (int i = 0; i < mPoints.length; i++) {
                drawBitmap(canvas, mPoints[i], i);
            }

            // 绘制积分文本
            for (int i = 0; i < mPoints.length; i++) {
                drawText(canvas, mPoints[i], i);
            }

        }
    }

    // 绘制积分文本
    private void drawText(Canvas canvas, Point p, int position) {
        // The label shows on today's step and every later one. With step 2, indexes 1 to 8 get it
        // and index 0 does not; with step 0, every index does.
        if (position + 1 >= mCurrentCheckPosition) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(DensityUtil.fromDpToPx(10));
            mPaint.setColor(mColorIntegral);
            String text = "10积分";
            // The text is shifted left by half its measured width to center it on the point, with
            // the baseline 6 px below the center.
            canvas.drawText(text, p.x - mPaint.measureText(text) / 2, p.y + 6, mPaint);
        }

    }

    // 获取字符串的高度
    private int getStringHeight(String str) {
        Paint.FontMetrics fr = mPaint.getFontMetrics();
        // The height is bottom minus top of the current paint's font metrics, rounded up, plus 2
        // px.
        return (int) Math.ceil(fr.bottom - fr.top) + 2;
    }

    // 绘制线条
    private void drawLine(Canvas canvas, Point currentPoint, Point lastPoint, int startPointPosition) {
        // The reset clears the color, stroke and dash left by earlier calls, since one Paint is
        // shared by every drawing method.
        mPaint.reset();
        // A segment is green when its end index plus one is at most the step: with step 2, only
        // the segment into index 1 is green.
        if (startPointPosition + 1 <= mCurrentCheckPosition) {
            mPaint.setColor(mColorCheck);
        } else {
            mPaint.setColor(mColorUncheck);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        // Dashes are 8 px long with 2 px gaps, at phase 1.
        PathEffect effects = new DashPathEffect(new float[]{8, 2}, 1);
        mPaint.setPathEffect(effects);
        Path path = new Path();
        path.moveTo(currentPoint.x, currentPoint.y);
        path.lineTo(lastPoint.x, lastPoint.y);
        canvas.drawPath(path, mPaint);
    }

    // 绘制图标
    private void drawBitmap(Canvas canvas, Point p, int position) {
        Bitmap bitmap = null;
        // Indexes compare as 1-based steps: with step 3, indexes 0 and 1 are complete, 2 is today
        // and the rest are uncomplete. A count that is a multiple of 9 gives step 0, so all nine
        // points show the uncomplete icon.
        if (position + 1 < mCurrentCheckPosition) {
            bitmap = mBmpIconComplete;
        } else if (position + 1 == mCurrentCheckPosition) {
            bitmap = mBmpIconToday;
        } else if (position + 1 > mCurrentCheckPosition) {
            bitmap = mBmpIconUncomplete;
        }

        // The icon is centered on the point, using its width for both offsets.
        canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2, p.y - bitmap.getWidth() / 2, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取view的宽高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 获取测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, the view becomes a square of that width. Otherwise both specs
        // become UNSPECIFIED, so View's default measuring falls back to the suggested minimums
        // below.
        if (widthMode == MeasureSpec.EXACTLY) {
            // 测量模式是精准模式,设置view为正方形
            setMeasuredDimension(width, width);
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // This is five icon widths; the height returns the same value, so the fallback size is
        // also square.
        return mBmpIconComplete.getWidth() * 5;
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return getSuggestedMinimumWidth();
    }

    // 获取3个Bitmap
    private void getBitmap() {
        mBmpIconComplete = BitmapFactory.decodeResource(mContext.getResources(), mIconComplete);
        mBmpIconToday = BitmapFactory.decodeResource(mContext.getResources(), mIconToday);
        mBmpIconUncomplete = BitmapFactory.decodeResource(mContext.getResources(), mIconUncomplete);
    }

    /**
     * The points depend on the measured size, so they are rebuilt whenever the size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // 计算9个点的坐标
        calculatePoints();
    }

    // 计算9个点的坐标
    private void calculatePoints() {

        // The column step is (width - icon width) / 2 with integer division, offset by half an
        // icon so the outer icons touch the edges. Width 300 and icon 40 give x = 20, 150, 280.
        // Rows use the height the same way.
        Point[][] ps = new Point[3][3];
        for (int i = 0; i < ps.length; i++) {
            for (int j = 0; j < ps[i].length; j++) {
                Point p = new Point((getMeasuredWidth() - mBmpIconComplete.getWidth()) / 2 * j
                        + mBmpIconComplete.getWidth() / 2, (getMeasuredHeight() - mBmpIconComplete.getHeight())
                        / 2 * i + mBmpIconComplete.getHeight() / 2);
                ps[i][j] = p;
            }
        }
        // Rows are read left to right, right to left, then left to right, so neighboring indexes
        // are neighboring cells and the lines form a snake.
        mPoints[0] = ps[0][0];
        mPoints[1] = ps[0][1];
        mPoints[2] = ps[0][2];
        mPoints[3] = ps[1][2];
        mPoints[4] = ps[1][1];
        mPoints[5] = ps[1][0];
        mPoints[6] = ps[2][0];
        mPoints[7] = ps[2][1];
        mPoints[8] = ps[2][2];
    }

    public void setCheck(Check check) {
        if (check != null) {
            mCheck = check;
            // Only the place within the current block of nine counts: 11 days gives step 2. A null
            // check is ignored and the previous record stays.
            mCurrentCheckPosition = mCheck.getContinuousDays() % 9;
            invalidate();
        }
    }

}
