package com.galmelix.iot.component.community.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the community fragments.
 */
public class CommunityBaseFragment extends Fragment {
}
