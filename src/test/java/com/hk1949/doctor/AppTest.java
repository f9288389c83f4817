package com.hk1949.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.im.easemob.IMEaseMobImpl;
import com.hk1949.doctor.localstorage.sharedpreference.SharedPreferencesStorage;
import com.hk1949.doctor.user.LoginActivity;
import com.hk1949.doctor.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.ApiServer;
import server.Records;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in API server runs (one per test JVM), the app is in debug
 * mode pointed at it, and helpers drive the screens as a user does.
 */
public abstract class AppTest {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    protected static ApiServer server;

    @Before
    public void startServerAndDebugMode() throws Exception {
        // one server for the run; each test starts from the seed
        synchronized (AppTest.class) {
            if (server == null) {
                server = new ApiServer(0).start();
            } else {
                Records.reset(server);
            }
        }
        // A test in another Robolectric sandbox has its own AppTest and server, and sets these
        // too: an app class first loaded after that reads the address set last.
        System.setProperty("doctor.debug.host", server.address());
        System.setProperty("doctor.oss.endpoint", server.ossEndpoint());
        Application app = RuntimeEnvironment.getApplication();
        new SharedPreferencesStorage(app).save("sp_doctor", "key_is_global_debug", true);
        BaseApplication.DEBUG = true;
        // The app keeps its user store and its IM client in static fields; each test has a new
        // application.
        new UserManager(app);
        Field im = IMEaseMobImpl.class.getDeclaredField("instance");
        im.setAccessible(true);
        im.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A loading dialog left open would keep drawing its spinner into the next test's start, and a
     * reply still on its way would reach a screen of a finished test.
     */
    @After
    public void closeDialogsAndRequests() {
        for (com.android.volley.Request<?> request : com.hk1949.request.JsonRequestProxyHolder.getInstance().getAll()) {
            request.cancel();
        }
        // a cancelled request never answers, so nothing would take it off the list
        com.hk1949.request.JsonRequestProxyHolder.getInstance().getAll().clear();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        settle();
    }

    /**
     * Runs the main looper's due tasks, a bounded number: the clock stands still in a test, so a
     * spinning progress view animates frame after frame and the looper is never idle while it runs.
     */
    public static void settle() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Runs the main looper until the condition holds (replies from the server arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for the server's reply");
    }

    /** Runs the main looper until every request sent has had its reply. */
    public static void waitForReplies() throws Exception {
        waitFor(() -> com.hk1949.request.JsonRequestProxyHolder.getInstance().getAll().isEmpty());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    /** Waits until the latest toast shows the text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Starts the screen that the given one (or a fragment in it) started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in with the seeded account and opens the main screen on the tab (0 home ... 3 mine). */
    public static MainActivity mainTab(int tab) throws Exception {
        return tab(next(login()), tab);
    }

    public static MainActivity tab(MainActivity main, int tab) {
        ((RadioGroup) main.findViewById(R.id.rg_tabs)).check(tab);
        settle();
        return main;
    }

    /** The texts of the visible text views under the view, joined by "|". */
    public static String texts(View view) {
        StringBuilder joined = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                joined.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
                // a list inside a row is not laid out: its rows come from its adapter
                joined.append(rows((AbsListView) view));
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    joined.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return joined.toString();
    }

    /** A fragment that nothing hosts, in a plain activity, as a screen would host it. */
    public static android.support.v4.app.FragmentActivity host(android.support.v4.app.Fragment fragment) {
        android.support.v4.app.FragmentActivity screen = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return screen;
    }

    /** The phone's Bluetooth, switched on, with the permissions a device search asks for. */
    public static android.bluetooth.BluetoothAdapter bluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The view of the screen's topmost window (a pop-up that it shows). */
    public static View topWindow(Activity screen) {
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                screen.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    /** A row of the list as its adapter makes it (header rows counted). */
    public static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Drags a finger over the pull-to-refresh view: up past its end (pull up) or down past its top. */
    public static void pull(View view, boolean up) {
        View content = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) view).getRefreshableView();
        if (up && content instanceof AbsListView) {
            // the user has scrolled to the end of the list first
            for (int i = 0; i < 100 && content.canScrollVertically(1); i++) {
                ((AbsListView) content).scrollListBy(content.getHeight());
            }
            settle();
        }
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float to = up ? y - view.getHeight() : y + view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, to, 0));
        settle();
    }

    /** The position of the first row (header rows counted) that shows the text; -1 when none does. */
    public static int rowWith(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of the list (header rows counted), as the list reports it to its listener. */
    public static void clickRow(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** The texts of every row of the list, one row per line. */
    public static String rows(AbsListView list) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            joined.append(texts(row(list, i))).append('\n');
        }
        return joined.toString();
    }

    /** Logs in with the seeded account through the login screen; returns the finished screen. */
    public static LoginActivity login() throws Exception {
        return login(PHONE, PASSWORD);
    }

    public static LoginActivity login(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.lg_login_username, phone);
        type(login, R.id.lg_login_password, password);
        click(login, R.id.lg_login_login);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return login;
    }
}
