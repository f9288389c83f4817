/*
 * Stand-in for the calendar cell of the android-times-square library as this app's fork of it
 * has it: the library's cell (selectable, current-month, today, range and highlight states and
 * the day text) and the fork's additions the app calls: setText, a today colour, and an event
 * dot. It takes the place of the library's class, whose other classes use it as before.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CalendarCellView extends FrameLayout {
    private static final int[] STATE_SELECTABLE = {R.attr.tsquare_state_selectable};
    private static final int[] STATE_CURRENT_MONTH = {R.attr.tsquare_state_current_month};
    private static final int[] STATE_TODAY = {R.attr.tsquare_state_today};
    private static final int[] STATE_HIGHLIGHTED = {R.attr.tsquare_state_highlighted};
    private static final int[] STATE_RANGE_FIRST = {R.attr.tsquare_state_range_first};
    private static final int[] STATE_RANGE_MIDDLE = {R.attr.tsquare_state_range_middle};
    private static final int[] STATE_RANGE_LAST = {R.attr.tsquare_state_range_last};

    private boolean isSelectable;
    private boolean isCurrentMonth;
    private boolean isToday;
    private boolean isHighlighted;
    private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
    private TextView dayOfMonthTextView;
    private View eventDot;

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
        refreshDrawableState();
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
        refreshDrawableState();
    }

    public void setToday(boolean today) {
        isToday = today;
        refreshDrawableState();
    }

    /** Today, with the day shown in the colour. */
    public void setToday(boolean today, int color) {
        setToday(today);
        if (dayOfMonthTextView != null) {
            dayOfMonthTextView.setTextColor(today ? color : Color.DKGRAY);
        }
    }

    public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
        this.rangeState = rangeState;
        refreshDrawableState();
    }

    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
        refreshDrawableState();
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean hasEvent() {
        return eventDot != null && eventDot.getVisibility() == VISIBLE;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 5);
        if (isSelectable) {
            mergeDrawableStates(state, STATE_SELECTABLE);
        }
        if (isCurrentMonth) {
            mergeDrawableStates(state, STATE_CURRENT_MONTH);
        }
        if (isToday) {
            mergeDrawableStates(state, STATE_TODAY);
        }
        if (isHighlighted) {
            mergeDrawableStates(state, STATE_HIGHLIGHTED);
        }
        if (rangeState == MonthCellDescriptor.RangeState.FIRST) {
            mergeDrawableStates(state, STATE_RANGE_FIRST);
        } else if (rangeState == MonthCellDescriptor.RangeState.MIDDLE) {
            mergeDrawableStates(state, STATE_RANGE_MIDDLE);
        } else if (rangeState == MonthCellDescriptor.RangeState.LAST) {
            mergeDrawableStates(state, STATE_RANGE_LAST);
        }
        return state;
    }

    public void setDayOfMonthTextView(TextView textView) {
        dayOfMonthTextView = textView;
    }

    public TextView getDayOfMonthTextView() {
        if (dayOfMonthTextView == null) {
            throw new IllegalStateException("You have to setDayOfMonthTextView in your custom DayViewAdapter.");
        }
        return dayOfMonthTextView;
    }

    /** The day's text; the cell makes its text view when it has none. */
    public void setText(String text) {
        if (dayOfMonthTextView == null) {
            dayOfMonthTextView = new TextView(getContext());
            dayOfMonthTextView.setGravity(Gravity.CENTER);
            addView(dayOfMonthTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        dayOfMonthTextView.setText(text);
    }

    public void setHasEvent(boolean hasEvent) {
        setHasEvent(hasEvent, Color.rgb(0x1E, 0x88, 0xE5));
    }

    /** A dot under the day marks that it has events, in the colour. */
    public void setHasEvent(boolean hasEvent, int color) {
        if (eventDot == null) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            eventDot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            addView(eventDot, params);
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        eventDot.setBackgroundDrawable(dot);
        eventDot.setVisibility(hasEvent ? VISIBLE : GONE);
    }
}
