package com.TelmeRex.Fragment.QandAModule;

import androidx.fragment.app.Fragment;

/**
 * The Q&A tab of a live session; the Q&A module is another part of the larger program.
 */
public class QADetailModule_Fragment extends Fragment {
}
