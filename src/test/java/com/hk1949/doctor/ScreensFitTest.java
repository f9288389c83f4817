/*
 * Walks from the login screen through the tabs and a few screens that lie one or two touches
 * deeper, only by tap. tap scrolls a view into sight, checks that a hit test from the window root
 * lands on it, and then sends a down and an up through the root. fits settles the looper and runs
 * check over the tree. A visible clickable view or a non-empty text must have a size, and so must
 * every ancestor. It must lie inside the window unless a scrolling ancestor can bring it there,
 * and a clickable view must show a word or an image.
 */
package com.hk1949.doctor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hk1949.doctor.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: each screen on the way shows
 * every control and text that its code uses with a size and on the screen, and each touch
 * reaches the control under the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreensFitTest extends AppTest {

    @Test
    public void theScreensWithinThreeTouchesOfTheStartFitAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fits(login);
        type(login, R.id.lg_login_username, PHONE);
        type(login, R.id.lg_login_password, PASSWORD);
        tap(login.findViewById(R.id.lg_login_login));
        // Login finishes itself once the server accepts it; next then builds the activity it
        // started.
        waitFor(login::isFinishing);
        MainActivity main = next(login);
        // Each screen waits for its replies before fits, so views filled from server data are
        // checked with their data.
        waitForReplies();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.rg_tabs);
        // Last tab first, so the loop ends with the first tab selected.
        for (int tab = tabs.getChildCount() - 1; tab >= 0; tab--) {
            tap(tabs.getChildAt(tab));
            waitForReplies();
            fits(main);
        }

        tap(main.findViewById(R.id.btn_more_exception_remind));
        // getNextStartedActivity takes each started intent off the queue, so every next(main) gets
        // the screen that the latest tap started.
        Activity reminders = next(main);
        waitForReplies();
        fits(reminders);
        tap(reminders.findViewById(R.id.ll_left));
        // The tap must finish the screen at once, with no reply to wait for.
        assertTrue("the title's back closes the screen", reminders.isFinishing());

        tap(main.findViewById(R.id.ll_health_monitor));
        Activity monitor = next(main);
        waitForReplies();
        fits(monitor);

        tap(tabs.getChildAt(2));
        tap(main.findViewById(R.id.layMyPatients));
        // The last view held by the window manager: the filter pop-up that the tap just showed.
        View filter = topWindow(main);
        fits(filter);
        AbsListView types = (AbsListView) filter.findViewById(R.id.typeListView);
        // The first laid-out row of the type list; the title must then show the label of that
        // type.
        tap(types.getChildAt(0));
        assertEquals("全部患者", ((TextView) main.findViewById(R.id.tvPatinetType)).getText().toString());
        AbsListView signed = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.ptrlv_doctor_list)).getRefreshableView();
        waitFor(() -> rows(signed).contains("刘洋"));
        // getChildAt counts only laid-out rows, so the adapter position from rowWith (header rows
        // counted, like the list's positions) is shifted by the first visible one.
        tap(signed.getChildAt(rowWith(signed, "刘洋") - signed.getFirstVisiblePosition()));
        Activity patient = next(main);
        waitForReplies();
        fits(patient);
        tap(patient.findViewById(R.id.tv_message));
        // The chat screen is not built; only the activity that the button started is checked.
        assertEquals(com.hk1949.doctor.im.easemob.HKEaseMobChatActivity.class.getName(),
                shadowOf(patient).getNextStartedActivity().getComponent().getClassName());

        tap(tabs.getChildAt(0));
        AbsListView orders = (AbsListView) main.findViewById(R.id.lv_today_order);
        // The first laid-out row, so the home tab's order list must have at least one row by now.
        tap(orders.getChildAt(0));
        Activity order = next(main);
        waitForReplies();
        fits(order);
        tap(order.findViewById(R.id.btn_video_chat));
        Activity call = next(order);
        fits(call);
        tap(call.findViewById(R.id.gungup));
    }

    /** Scrolls the view into sight and touches its middle through its window, as a finger does. */
    private static void tap(View view) {
        // immediate=true asks the scrolling ancestors to jump without animation, and settle runs
        // the layout that follows.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        // No scroll allowance here: after scrolling, the view itself must lie wholly inside the
        // window.
        fit(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // Fails when another clickable view lies above the target at its middle, since the touch
        // would reach that view instead.
        assertEquals("the touch reaches " + name(view), view, under(window, x, y, view));
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // the finger rests a moment, as a list waits to tell a tap from a scroll
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        // The up's event time matches the 150 ms that the clock was moved, so the pair reads as
        // one tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * The topmost clickable view under the point, or the target when it lies inside the target
     * (the child that draws a button's word).
     */
    private static View under(View view, float x, float y, View target) {
        // A view that is not visible takes no touch, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Right and bottom edges are exclusive: a 100 px view at x 0 covers 0 to 99.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // The search stops at the target, so a point on a child inside it (a button's label)
        // counts as the target.
        if (view instanceof ViewGroup && view != target) {
            ViewGroup group = (ViewGroup) view;
            // Last child first, since later children draw over earlier ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = under(group.getChildAt(i), x, y, target);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A view that is neither clickable nor the target gives null, so the parent goes on to its
        // earlier children.
        return view.isClickable() || view == target ? view : null;
    }

    /**
     * Every shown control (it acts on a touch) and text of the screen has a size, is on the screen
     * (or in a list, scroll view or pager that brings it there) and a control shows a word or an
     * image.
     */
    private static void fits(Activity screen) {
        // The decor view holds the whole window, title and system bars included.
        fits(screen.getWindow().getDecorView());
    }

    /** The same for a window the screen shows over itself (a pop-up or a dialog). */
    private static void fits(View window) {
        // Pending layout and posted work run first, so sizes and positions are current.
        settle();
        check(window, false, false);
    }

    private static void check(View view, boolean scrollsX, boolean scrollsY) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Plain containers and empty texts are not measured; only controls and texts that show
        // something are.
        if (view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            fit(view, scrollsX, scrollsY);
        }
        if (view.hasOnClickListeners()) {
            assertTrue(name(view) + " shows no word or image", showsSomething(view));
        }
        if (view instanceof ViewGroup) {
            // A RecyclerView may scroll either way, so it allows both directions. Each allowance
            // passes down to all descendants, so a row deep inside a list may lie below the
            // window's bottom.
            boolean list = view instanceof android.support.v7.widget.RecyclerView;
            boolean x = scrollsX || list || view instanceof android.widget.HorizontalScrollView
                    || view instanceof android.support.v4.view.ViewPager;
            // ScrollView and any AdapterView (lists, grids, spinners) bring content in vertically;
            // HorizontalScrollView and ViewPager only sideways.
            boolean y = scrollsY || list || view instanceof ScrollView || view instanceof AdapterView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), x, y);
            }
        }
    }

    private static boolean showsSomething(View view) {
        // Not visible or of zero size counts as showing nothing, whatever it holds.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText counts even when empty and without a hint, since the field itself is
            // what the user sees.
            return text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0 || view instanceof android.widget.EditText;
        }
        if (view instanceof android.widget.ImageView) {
            // An image view shows something through its drawable or its background.
            return ((android.widget.ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // A group with only a background and no showing child fails; a leaf view with a background
        // passes.
        return view.getBackground() != null && !(view instanceof ViewGroup);
    }

    private static void fit(View view) {
        fit(view, false, false);
    }

    private static void fit(View view, boolean scrollsX, boolean scrollsY) {
        // Climbs while the parent is a View; the window's root has a parent that is not a View,
        // which ends the loop. Any ancestor of zero size fails, and the message names it.
        for (View in = view; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            if (in.getWidth() == 0 || in.getHeight() == 0) {
                fail(name(view) + " is 0 px" + (in == view ? "" : ", inside " + name(in)));
            }
        }
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Off sideways when the left edge is negative or the right edge passes the window: a 100
        // px view at x 300 in a 360 px window ends at 400, so it is off.
        boolean offX = at[0] < 0 || at[0] + view.getWidth() > window.getWidth();
        boolean offY = at[1] < 0 || at[1] + view.getHeight() > window.getHeight();
        // && binds tighter than ||: the check fails when the view is off sideways with no
        // horizontal scroller, or off vertically with no vertical one.
        if (offX && !scrollsX || offY && !scrollsY) {
            fail(name(view) + " lies off the screen at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + " of " + window.getWidth() + "x" + window.getHeight());
        }
    }

    private static String name(View view) {
        // The top byte of an id is its package; the app's own resources use 0x7f. Framework ids
        // and NO_ID (-1, top byte 0xff) stay unnamed.
        String id = (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        return view.getClass().getSimpleName() + " " + id + " \"" + text + "\"";
    }
}
