/*
 * Holds a user's VIP state and free-trial settings as strings, with null-safe reads for the VIP
 * flag and card link.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class UserVipInfo implements Serializable{

	private String is_vip;
	private String can_try;
	private String try_mode;
	private String try_text;
	/** 会员卡的地址 */
	private String vipCardLink;
	
	public String getVipCardLink(){
		return vipCardLink == null?"":vipCardLink;
	}
	
	public void setTry_mode(String try_mode)
	{
		this.try_mode = try_mode;
	}
	public String getTry_text()
	{
		// Returns the raw value, which may be null, unlike the other getters.
		return try_text;
	}
	public void setTry_text(String try_text)
	{
		this.try_text = try_text;
	}
	/**是否是Vip 0 否  1 是*/
	public String getIs_vip()
	{
		return is_vip == null?"":is_vip;
	}
	public void setIs_vip(String is_vip)
	{
		this.is_vip = is_vip;
	}
	public void setCan_try(String can_try)
	{
		this.can_try = can_try;
	}
	/**是否有免费试听 1 是，0 否*/
	public boolean hasFree()
	{
		// A free trial needs both can_try and try_mode equal to "1"; for example can_try "1" with
		// try_mode "0" gives false.
		return StringUtils.getStringData(can_try).equalsIgnoreCase("1") && StringUtils.getStringData(try_mode).equalsIgnoreCase("1");
	}
}
