package com.hk1949.doctor.ui.fragment.discovery;

import com.hk1949.doctor.ui.fragment.NewBaseFragment;

/**
 * A page of the discovery screen: one kind of content, titled for its tab.
 */
public abstract class DiscoveryDataFragment extends NewBaseFragment {
    public abstract String getTitle();
}
