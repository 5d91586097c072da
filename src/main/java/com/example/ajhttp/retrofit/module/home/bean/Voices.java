/*
 * Bundles one home page payload: carousel items, recommendation blocks and a rank list. Each
 * getter returns a new empty list or RankList when its field is null, and that replacement is not
 * stored back.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Voices implements Serializable {
	private ArrayList<CarouselItem> carousels;
	private ArrayList<RecommendItem> recommendList;
	private RankList rank;
	
	public ArrayList<CarouselItem> getCarouselList() {
		return carousels == null ? new ArrayList<CarouselItem>() : carousels;
	}
	
	public RankList getRank() {
		return rank == null ? new RankList() : rank;
	}
	
	public ArrayList<RecommendItem> getRecommendList() {
		return recommendList == null ? new ArrayList<RecommendItem>() : recommendList;
	}
}
