package com.TelmeRex.Fragment.PresantationModule;

import androidx.fragment.app.Fragment;

/**
 * The polling tab of a live session; the polling module is another part of the larger program.
 */
public class Presantation_Detail_Fragment extends Fragment {

    /** The two flags are the polling module's own. */
    public Presantation_Detail_Fragment(boolean first, boolean second) {
    }
}
