/*
 * Serializable module of Topic entries with a name, a position string for hot or smart
 * recommendation and an int type for the list's source. toString prints all four fields.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;

public class Topics implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 模块名称 **/
	public String name;
	/** 0:代表热门推荐；1：代表智能推荐 **/
	public String position;
	public ArrayList<Topic> list;
	/** 2:代表数据类型为获取到的话题列表字段；3：代表数据类型itemTag热门推荐请求接口的话题 **/
	public int type;

	@Override
	public String toString() {
		return "Topics{" +
				"name='" + name + '\'' +
				", position='" + position + '\'' +
				", list=" + list +
				", type=" + type +
				'}';
	}
}
