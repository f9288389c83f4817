/*
 * Empty support-library Fragment with no views or behaviour of its own.
 */
package com.hk1949.doctor.device.weight;

import android.support.v4.app.Fragment;

public class HeightCompareFragment extends Fragment {

}
