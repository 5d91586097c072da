/*
 * Base for serializable, cloneable beans that also serve as their own DiffUtil item callback,
 * tracking play and selection state plus a changed flag.
 */
package com.belnoro.android.support.http.base;

import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;

/**
 * @Description: 实体bean父类
 */
public abstract class BaseBean<T extends BaseBean> extends DiffUtil.ItemCallback<T> implements Serializable, Cloneable{
	private static final long serialVersionUID = 1L;
	
	//数据是否被修改，被修改了内容就不再视为相同
	public boolean isChanged;
	
	private boolean isPlay;
	
	public boolean isSelected;
	
	public int itemType;
	
	protected String itemId;
	
	public void setChanged(boolean changed) {
		isChanged = changed;
	}
	
	public boolean isChanged() {
		return isChanged;
	}
	
	public void setPlay(boolean play) {
		if(!isChanged) {
			// Marks the bean changed only when the value differs, and it stays changed until
			// setChanged(false); toggling false, true, false leaves isChanged true.
			isChanged = isPlay != play;
		}
		isPlay = play;
	}
	
	public boolean isPlay() {
		return isPlay;
	}

	public void setSelected(boolean selected) {
		if(!isChanged) {
			isChanged = isSelected != selected;
		}
		isSelected = selected;
	}

	public boolean isSelected() {
		return isSelected;
	}
	
	@Override
	public boolean areItemsTheSame(T oldItem, T newItem) {
		// Never reports two items as the same.
		return false;
	}
	
	@Override
	public boolean areContentsTheSame(T oldItem, T newItem) {
		// Compares this bean's own flags, not oldItem's, with newItem; any pending change makes
		// contents differ.
		return !isChanged && this.isPlay == newItem.isPlay() && this.isSelected == newItem.isSelected();
	}
}
