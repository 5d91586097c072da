package org.velbevik.test;

import androidx.fragment.app.Fragment;

/**
 * A page of the debug menu (TestFragment). Written from its caller, which only creates it through
 * newInstance and pushes it.
 */
public class TestTextFragment extends Fragment {

    public static TestTextFragment newInstance() {
        return new TestTextFragment();
    }
}
