/*
 * Reads the whole region tree from the asset once, as ordered maps from province to city to a list
 * of districts, and fills the three wheels from it. A wheel's position is an index into the key
 * order of its level, so province() and city() turn indices back into names by listing the keys
 * each time. When a scroll on the province wheel finishes, cities and then districts are refilled;
 * when one on the city wheel finishes, only districts are. The district wheel has no scroll
 * listener and is read only on confirm.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hk1949.doctor.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog with province, city and district wheels (the regions in assets/regions.json); confirming
 * hands the three names to the listener.
 */
public class ChooseCityDialog extends Dialog {
    /**
     * Iteration order of these maps is the order the wheel indices refer to.
     */
    private final Map<String, Map<String, List<String>>> regions;
    private final WheelView provinceView;
    private final WheelView cityView;
    private final WheelView zoneView;
    private OnDataChangedListener mListener;

    public interface OnDataChangedListener {
        void onDataChanged(String province, String city, String zone);
    }

    public ChooseCityDialog(Context context, int theme) {
        super(context, theme);
        regions = readRegions(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_double, null);
        setContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        provinceView = (WheelView) view.findViewById(R.id.wheelview1);
        cityView = (WheelView) view.findViewById(R.id.wheelview2);
        zoneView = (WheelView) view.findViewById(R.id.wheelview3);
        // The province list is built once; only the city and district adapters are replaced later.
        provinceView.setViewAdapter(new ArrayWheelAdapter<>(context, regions.keySet().toArray(new String[0])));
        OnWheelScrollListener follow = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // After a province change the cities must be refilled before the districts,
                // because updateZones looks up the city at the current city index.
                if (wheel == provinceView) {
                    updateCities();
                }
                updateZones();
            }
        };
        provinceView.addScrollingListener(follow);
        cityView.addScrollingListener(follow);
        // Fills the city and district wheels for the first province before the dialog is shown.
        updateCities();
        updateZones();
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    // All three names are derived again from the wheel indices at the moment of
                    // confirming.
                    mListener.onDataChanged(province(), city(), zones().get(zoneView.getCurrentItem()));
                }
            }
        });
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    private static Map<String, Map<String, List<String>>> readRegions(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("regions.json"), "UTF-8")) {
            // The anonymous TypeToken subclass carries the nested generic type, so Gson builds
            // LinkedHashMaps that iterate in the order the keys appear in the file.
            return new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable asset makes the constructor throw rather than leave the
            // wheels without data.
            throw new IllegalStateException("assets/regions.json", e);
        }
    }

    private String province() {
        // Copies the key set into a list on each call so it can be indexed by the wheel position.
        return new ArrayList<>(regions.keySet()).get(provinceView.getCurrentItem());
    }

    private String city() {
        return new ArrayList<>(regions.get(province()).keySet()).get(cityView.getCurrentItem());
    }

    private List<String> zones() {
        return regions.get(province()).get(city());
    }

    private void updateCities() {
        cityView.setViewAdapter(new ArrayWheelAdapter<>(getContext(),
                regions.get(province()).keySet().toArray(new String[0])));
        // Going back to index 0 keeps the city index within the new, possibly shorter, list.
        cityView.setCurrentItem(0);
    }

    private void updateZones() {
        zoneView.setViewAdapter(new ArrayWheelAdapter<>(getContext(), zones().toArray(new String[0])));
        // Same reset for districts, so the confirm lookup stays within the list.
        zoneView.setCurrentItem(0);
    }
}
