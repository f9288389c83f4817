package com.hk1949.doctor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in three groups: all of them, those above the home screen, and the
 * temporary screens of a multi-step flow (password recovery and change), so a group can be closed
 * at once.
 */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();
    private static final List<Activity> activitiesExceptHome = new ArrayList<>();
    private static final List<Activity> tempActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        add(activities, activity);
    }

    public static void addActivitiesExceptHome(Activity activity) {
        add(activitiesExceptHome, activity);
    }

    public static void addTemp(Activity activity) {
        add(tempActivities, activity);
    }

    /**
     * Closes every screen above the home screen; the given one is among them.
     */
    public static void removeExceptHomeAc(Activity activity) {
        finishAll(activitiesExceptHome);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void clearTemp() {
        finishAll(tempActivities);
    }

    public static void removeAllActivity() {
        finishAll(activitiesExceptHome);
        finishAll(tempActivities);
        finishAll(activities);
    }

    private static void add(List<Activity> group, Activity activity) {
        // Screens closed since are dropped, so the group holds only live ones.
        for (int i = group.size() - 1; i >= 0; i--) {
            if (group.get(i).isFinishing()) {
                group.remove(i);
            }
        }
        if (!group.contains(activity)) {
            group.add(activity);
        }
    }

    private static void finishAll(List<Activity> group) {
        for (Activity activity : new ArrayList<>(group)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        group.clear();
    }
}
