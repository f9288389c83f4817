/*
 * An abstract base for monitoring list fragments in which each subclass supplies its own title.
 */
package com.hk1949.doctor.ui.fragment;

public abstract class HealthMonitorDataFragment extends NewBaseFragment {
    public abstract String getTitle();
}
