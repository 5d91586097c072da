package org.velbevik.myview;

import android.content.Context;

import org.velbevik.entity.Program;

/**
 * A program row of the search results: the home page's program row, bound with or without a new
 * layout pass.
 */
public class SearchResultItemView extends HomePageItemView {

	public SearchResultItemView(Context context) {
		super(context);
	}

	public void setProgram(Program program) {
		setProgram(program, true);
	}
}
