package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

/**
 * A live-room message. Only the payload that matches type is expected to be set.
 */
public class MsgInfo implements Serializable{
	/**
	 * 消息类型
	 * 101:平台消息 ;  102：个人消息  ;100：后台管理员消息
	 * 0: 表情消息 ;  1：语音消息;  2: 文本消息 
	 * 3：直播间已关闭； 4：主播已连接；5：主播已离开；6：主播已恢复；
	 * 7，8：恢复/暂停推流（with seq)
	 * 9：获取图片（with img_path)
	 * 10：电台更新，不带数据
	 * 11,12:主播申请连麦成功/失败
	 * 13，14,15,16:电台更新 特定数据类型（直接修改）/电台竞价更新/电台直播试听列表更新/电台直播试听竞价更新
	 * 100：后台管理员聊天消息
	 * 101：平台消息
	 * 102:个人消息
	 * 200, 201,202,203:财务消息
     		200：电台直播审核消息
	 		201：礼金用户转赠
	 		202：礼金充值审核消息
	 		203: 钻石购买成功消息
	 * 300,301:礼物消息
	 * *-1 ： 用户直播间关闭遮罩
  		1,2  直播间恢复直播
   		5	服务器发来数据要求取图片
 		13： 电台单个字段信息更新（通过接口） Update Count /Update Price /Update Rank  /Update Prize
   		14,15,16： 竞价更新指令
   		18，19 ：连麦申请成功/失败
 * 
 * 
 *100~999 - 直播间消息<br/>
	  100: 后台管理员聊天消息<br/>
	  101: 互动广场消息<br/>
	  102:  个人消息<br/>

	200	200	194	3	竞价送礼
	200	201	195	4	礼金转账
	200	201	196	4	向您转账礼金
	200	201	200	3	直播申请
	200	201	199	3	直播取消
	200	201	202	4	充值礼金
	200	201	217	3	直播取消
	200	203	203	5	购买道具
	200	203	214	3	开通/续费
	200	203	219	3	续费开通
	200	203	215	3	月会员立刻降级为年会元消息
	200	203	216	3	年会员立刻降级为月会员消息
	200	203	218	3	续费降级消息
	200	203	223	3	开通/续费电台
	200	203	209	3	你的钻石余额低于1万
	200	41	40	3	电台回复
 * 
 * 
 * 3,200-消息
 */
	protected int type;


	protected ChatInfo chat;
	
	protected GiftInfo gift;
	
	protected PlugInfo plug;

	protected PrizeInfo prize;

	protected MPlugInfo mplug;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * These getters return a new empty object when the payload is absent, so they are never null.
	 * Writes to that fallback object are not kept.
	 */
	public ChatInfo getChat() {
		return  chat == null ? new ChatInfo() : chat;
	}

	public void setChat(ChatInfo chat) {
		this.chat = chat;
	}

	public GiftInfo getGift() {
		return gift == null ? new GiftInfo() : gift;
	}

	public void setGift(GiftInfo gift) {
		this.gift = gift;
	}

	public PlugInfo getPlug() {
		return plug == null?new PlugInfo():plug;
	}

	public void setPlug(PlugInfo plug) {
		this.plug = plug;
	}

	public PrizeInfo getPrize() {
		return prize == null ? new PrizeInfo():prize;
	}

	public void setPrize(PrizeInfo prize) {
		this.prize = prize;
	}

	public MPlugInfo getMplug() {
		return mplug == null ? new MPlugInfo() : mplug;
	}

	public void setMplug(MPlugInfo mplug) {
		this.mplug = mplug;
	}
}
