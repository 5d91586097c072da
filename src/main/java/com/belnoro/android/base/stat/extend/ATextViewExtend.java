/*
 * A text view that answers stat business queries by forwarding them to an IBusiness injected
 * through setIBusiness.
 */
package com.belnoro.android.base.stat.extend;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.view.ATextView;

public class ATextViewExtend extends ATextView implements IBusiness {
	/**
	 * Delegate set from outside; while it is null, getSerializableBusiness returns null.
	 */
	private IBusiness iBusiness;

	public ATextViewExtend(Context context) {
		super(context);
	}

	public ATextViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ATextViewExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Business getSerializableBusiness(int parentId, int[] pos) {
		return iBusiness == null ? null : iBusiness.getSerializableBusiness(parentId, pos);
	}

	/**
	 * Replaces any earlier delegate; passing null turns forwarding off again.
	 */
	public void setIBusiness(IBusiness iBusiness) {
		this.iBusiness = iBusiness;
	}
}
