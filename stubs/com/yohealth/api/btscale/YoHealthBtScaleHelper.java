/*
 * Plain stand-in for the YoHealth Bluetooth body-fat scale SDK: no scale is attached, so what
 * plays the scale puts a weight on it (stepOn). The started scale weighs it and works out the
 * body composition from that weight and the person's height, age and sex (BMI; body fat by the
 * Deurenberg formula; the rest in the usual proportions), then reports it as a stable reading on
 * the main thread. The person then steps off.
 */
package com.yohealth.api.btscale;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YoHealthBtScaleHelper {
    public interface OnYoWeightListener {
        void stableData(int devicetype, int state, float weight, float bmi, float fatPercentage,
                        float musclePercentage, float waterPercentage, float boneMass,
                        float visceralFatPercentage, int bodyAge, int BMR);

        /** The weight while it settles. */
        void realtimeData(int devicetype, float weight);

        void error(String msg);

        /** The scale's maker, when it tells it. */
        void getFactory(String msg);
    }

    /** The weight on the scale in kg, 0 when nobody stands on it. */
    private static float load;
    /** The started scale, which weighs what is put on it. */
    private static YoHealthBtScaleHelper weighing;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int height;
    private final int age;
    private final int sex;
    private OnYoWeightListener listener;
    private boolean started;

    /** sex: 0 man, 1 woman. */
    public YoHealthBtScaleHelper(Context context, int height, int age, int sex) {
        this.height = height;
        this.age = age;
        this.sex = sex;
    }

    /** A person of the weight (kg) steps on the scale. */
    public static void stepOn(float kg) {
        load = kg;
        if (weighing != null) {
            weighing.weigh();
        }
    }

    public void setOnYoWeightListener(OnYoWeightListener listener) {
        this.listener = listener;
    }

    public void init() {
    }

    public void start() {
        started = true;
        weighing = this;
        if (load > 0) {
            weigh();
        }
    }

    /** The reading settles a second after the weight is put on. */
    private void weigh() {
        final float weight = load;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null && load == weight) {
                    load = 0;
                    int man = sex == 0 ? 1 : 0;
                    float meters = height / 100f;
                    float bmi = weight / (meters * meters);
                    float fat = 1.2f * bmi + 0.23f * age - 10.8f * man - 5.4f;
                    float lean = weight * (1 - fat / 100);
                    float muscle = lean * 0.85f / weight * 100;
                    float water = lean * 0.73f / weight * 100;
                    float bone = lean * 0.05f;
                    float visceral = Math.max(1, fat / 3);
                    int bmr = Math.round(10 * weight + 6.25f * height - 5 * age + (man == 1 ? 5 : -161));
                    listener.realtimeData(1, weight);
                    listener.stableData(1, 0, weight, bmi, fat, muscle, water, bone, visceral, age, bmr);
                }
            }
        }, 1000);
    }

    public void stop() {
        started = false;
        if (weighing == this) {
            weighing = null;
        }
    }
}
