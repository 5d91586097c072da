/*
 * Wraps an ApplyInfo with user id, suid, authorize, source and aipId fields.
 */
package org.velbevik.entity;

public class ApplyInfoPacket {
	public long userId;
	public String suid;
	public String authorize;
	public ApplyInfo applyInfo;
	public String source;
	
	public long aipId;
}
