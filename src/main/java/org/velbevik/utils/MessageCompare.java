/*
 * Orders PrivateMessage objects by ascending message_id, returning -1, 0 or 1 by comparison rather
 * than subtraction, so sorting puts lower ids first.
 */
package org.velbevik.utils;

import java.util.Comparator;

import org.velbevik.entity.PrivateMessage;

/**
 * 
 * 对消息列表的比较器
 *
 */
public class MessageCompare implements Comparator<PrivateMessage>{

	@Override
	public int compare(PrivateMessage lhs, PrivateMessage rhs) {
        PrivateMessage simpleMessage1 = lhs;
        PrivateMessage simpleMessage2 = rhs;
        return simpleMessage1.message_id < simpleMessage2.message_id ? -1 : 
        	simpleMessage1.message_id == simpleMessage2.message_id ? 0 : 1;
	}

}
