/*
 * Collects the sections of one home response: a Zhuantis block, a Programs block, two
 * HotHuoDongEntitys blocks, two Topics blocks and two OldPrograms blocks. toString prints each
 * section through that section's own toString.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class NewGetHome implements Serializable{
	private static final long serialVersionUID = 1L;

	public Zhuantis zhuantis;
	public Programs hotRecommend;
	public HotHuoDongEntitys hotHuodongEnity;
	public Topics hotTopics;
	public HotHuoDongEntitys fuliEnity;
	public Topics todaySoundTopics;
	public OldPrograms starManPrograms;
	public OldPrograms newPrograms;

	@Override
	public String toString() {
		return "NewGetHome [zhuantis=" + zhuantis + ", hotRecommend="
				+ hotRecommend + ", hotHuodongEnity=" + hotHuodongEnity
				+ ", hotTopics=" + hotTopics + ", fuliEnity=" + fuliEnity
				+ ", todaySoundTopics=" + todaySoundTopics
				+ ", starManPrograms=" + starManPrograms + ", newPrograms="
				+ newPrograms + "]";
	}

}
