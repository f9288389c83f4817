/*
 * Plain stand-in for the YoHealth Bluetooth body-fat scale SDK: no scale is attached, so once
 * started it "weighs" 65.0 kg and works out the body composition from that weight and the
 * person's height, age and sex (BMI; body fat by the Deurenberg formula; the rest in the usual
 * proportions), then reports it as a stable reading on the main thread.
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

    private static final float WEIGHT = 65.0f;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int height;
    private final int age;
    private final int sex;
    private OnYoWeightListener listener;
    private boolean started;

    /** sex: 1 man, 0 woman. */
    public YoHealthBtScaleHelper(Context context, int height, int age, int sex) {
        this.height = height;
        this.age = age;
        this.sex = sex;
    }

    public void setOnYoWeightListener(OnYoWeightListener listener) {
        this.listener = listener;
    }

    public void init() {
    }

    public void start() {
        started = true;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    float meters = height / 100f;
                    float bmi = WEIGHT / (meters * meters);
                    float fat = 1.2f * bmi + 0.23f * age - 10.8f * sex - 5.4f;
                    float lean = WEIGHT * (1 - fat / 100);
                    float muscle = lean * 0.85f / WEIGHT * 100;
                    float water = lean * 0.73f / WEIGHT * 100;
                    float bone = lean * 0.05f;
                    float visceral = Math.max(1, fat / 3);
                    int bmr = Math.round(sex == 1 ? 10 * WEIGHT + 6.25f * height - 5 * age + 5
                            : 10 * WEIGHT + 6.25f * height - 5 * age - 161);
                    listener.realtimeData(1, WEIGHT);
                    listener.stableData(1, 0, WEIGHT, bmi, fat, muscle, water, bone, visceral, age, bmr);
                }
            }
        }, 1000);
    }

    public void stop() {
        started = false;
    }
}
