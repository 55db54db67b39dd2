package com.TelmeRex.Fragment.LiveStreamingModule;

import androidx.fragment.app.Fragment;

/**
 * The discussion tab of a live session; the discussion module is another part of the larger
 * program.
 */
public class LiveStreamListingFragment extends Fragment {
}
