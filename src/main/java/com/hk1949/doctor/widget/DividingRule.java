/*
 * Draws a horizontal ruler of tenth-step ticks inside a rounded white box, centred on temp_value,
 * with the tick equal to it drawn in red. onMeasure caches the view size that onDraw reads. onDraw
 * works out the visible range, paints the box and its gray outline, then draws the ticks clipped
 * to the box.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.DecimalUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DividingRule extends View {

	private int height;
	private int width;
	private Paint mPaint;
	private Paint textPaint;

	private int COLOR_GRAY = Color.parseColor("#B0B0B0");
	/**
	 * Number of whole units shown across the width; with 5 the range is the current value plus or
	 * minus 2.5.
	 */
	private int SCALE_NUM = 5;

	private float value = 0;
	private float temp_value = 0;
	
	private int stroke_width = (int) getResources().getDimension(R.dimen.stroke_width);
	float max_scale;
	float min_scale;
	
	private float outerRadiusRat = 20;

	public DividingRule(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DividingRule(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setValue(float value) {
		// Rounds half-up to one decimal through the float's decimal string, so the value lands on
		// a tick and the exact equality check in drawScale can match it; for example 36.47 becomes
		// 36.5.
		this.value = this.temp_value = new BigDecimal(Float.toString(value)).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();
		invalidate();
	}

	private void init() {
		mPaint = new Paint();
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getResources().getDimension(
				R.dimen.scale_text_size));
		Typeface font = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		textPaint.setTypeface(font);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.height = this.getMeasuredHeight();
		this.width = this.getMeasuredWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		max_scale = DecimalUtil.add(DecimalUtil.divide(SCALE_NUM, 2f), temp_value);
		min_scale = DecimalUtil.substract(temp_value, DecimalUtil.divide(SCALE_NUM, 2f));

		mPaint.setColor(Color.WHITE);
		RectF outerRect = new RectF(getPaddingLeft(),
				getPaddingTop(),
				width - getPaddingRight(),
				height - getPaddingBottom());
		Path path = new Path();
		path.addRoundRect(outerRect, outerRadiusRat, outerRadiusRat, Path.Direction.CCW);
		canvas.drawPath(path, mPaint);
		
		drawStroke(canvas, path);

		canvas.save();
		// Clipping to the rounded path keeps ticks from drawing past the rounded corners; save and
		// restore remove the clip afterwards.
		canvas.clipPath(path);
		drawScales(canvas);
		canvas.restore();

		// Step the displayed value towards the target by 0.1 per frame
		if (temp_value < value) {
			temp_value = DecimalUtil.add(temp_value, 0.1f);
			invalidate();
		}
	}
	
	private void drawStroke(Canvas canvas, Path path) {
		mPaint.reset();
		mPaint.setColor(COLOR_GRAY);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(stroke_width);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, mPaint);
	}

	private void drawScales(Canvas canvas) {
		mPaint.reset();
		mPaint.setColor(COLOR_GRAY);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(stroke_width);

		int rect_w = width - getPaddingLeft() - getPaddingRight();
		// Fifty steps (SCALE_NUM * 10) span the inner width, one per 0.1; for example 500 pixels
		// of inner width gives 10 pixels per tick.
		float each_step = rect_w / (SCALE_NUM * 10.0f);
		float start_x = getPaddingLeft();
		float start_scale = min_scale;
		while (start_x <= width - getPaddingRight()) {
			drawScale(start_x, canvas, start_scale);
			// Both position and scale are summed through BigDecimal of their float strings, so
			// repeated additions of 0.1 stay at one decimal instead of drifting. The integer and
			// equality checks in drawScale rely on this.
			start_x = new BigDecimal(Float.toString(start_x)).add(
					new BigDecimal(Float.toString(each_step))).floatValue();
			start_scale = new BigDecimal(Float.toString(start_scale))
					.add(new BigDecimal(Float.toString(0.1f))).floatValue();
		}
	}

	private void drawScale(float start_x, Canvas canvas, float start_scale) {
		float scale_h;
		// Whole values get a long tick with a label under it; a range starting at 34.0 labels
		// 34.0, 35.0 and so on. The label baseline sits one full font height below the tick.
		if (start_scale == (int) start_scale) {
			scale_h = getResources().getDimension(R.dimen.scale_long);
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			float fontHeight = fontMetrics.bottom - fontMetrics.top;
			canvas.drawText(new DecimalFormat("#.0").format(start_scale),
					start_x, getPaddingTop() + stroke_width + scale_h
							+ fontHeight, textPaint);
		} else {
			scale_h = getResources().getDimension(R.dimen.scale_short);
		}

		if (temp_value == start_scale) {
			mPaint.setColor(Color.RED);
			canvas.drawLine(start_x, getPaddingTop() + stroke_width, start_x,
					getPaddingTop() + stroke_width + scale_h, mPaint);
		} else {
			mPaint.setColor(COLOR_GRAY);
			canvas.drawLine(start_x, getPaddingTop() + stroke_width, start_x,
					getPaddingTop() + stroke_width + scale_h, mPaint);
		}
	}
}
