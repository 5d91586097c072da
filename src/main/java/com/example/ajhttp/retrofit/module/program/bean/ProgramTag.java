/*
 * Serializable holder for three lists from one response: roll entries, ranking entries and
 * SearchTag groups. Each setter stores the list it is given and each getter returns it unchanged,
 * so an unset list comes back null.
 */
package com.example.ajhttp.retrofit.module.program.bean;

import java.io.Serializable;
import java.util.List;

public class ProgramTag implements Serializable{
	private List<RollList> RollList;
	private List<RankingList> rankingList;
	private List<SearchTag> programList;

	public void setRollList(List<RollList> RollList) {
		this.RollList = RollList;
	}

	public List<RollList> getRollList() {
		return RollList;
	}

	public void setRankingList(List<RankingList> rankingList) {
		this.rankingList = rankingList;
	}

	public List<RankingList> getRankingList() {
		return rankingList;
	}

	public void setProgramList(List<SearchTag> programList) {
		this.programList = programList;
	}

	public List<SearchTag> getProgramList() {
		return programList;
	}
  
}
