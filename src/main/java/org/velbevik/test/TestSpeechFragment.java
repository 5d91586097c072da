package org.velbevik.test;

import androidx.fragment.app.Fragment;

/**
 * A page of the debug menu (TestFragment). Written from its caller, which only creates it and
 * pushes it.
 */
public class TestSpeechFragment extends Fragment {
}
