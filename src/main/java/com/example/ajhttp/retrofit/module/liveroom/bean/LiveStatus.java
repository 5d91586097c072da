/*
 * The no-argument constructor sets all three fields to empty strings; the phId constructors set
 * only phId and leave the other two null.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

public class LiveStatus implements Serializable {

	public String phId;
	public String streamData;
	public String isAccept;

	public LiveStatus() {
		phId = "";
		streamData = "";
		isAccept = "";
	}

	/**
	 * Stores the id as its decimal text, so 42 becomes "42".
	 */
	public LiveStatus(long phId) {
		this.phId = String.valueOf(phId);
	}

	public LiveStatus(String phId) {
		this.phId = phId;
	}
	
}
