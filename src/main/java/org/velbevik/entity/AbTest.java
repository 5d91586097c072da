package org.velbevik.entity;

import java.io.Serializable;

/**
 * A/B test switches, where each field takes the values listed in its comment.
 */
public class AbTest implements Serializable{
	private static final long serialVersionUID = 1L;
	// 0 关闭 1 开启
	public int abtest_autoPlay;
	// 0 订阅 1 不进行任何操作 2 进入直播详情
	public int abtest_autoFollow;
}
