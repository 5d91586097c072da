package org.velbevik.base;

import org.velbevik.entity.Program;

/**
 * Base of the older pages about one program: a BaseFragment that keeps the program it shows (set
 * by the page from its arguments).
 */
public class BaseFragmentA extends BaseFragment {

    protected Program mProgram;
}
