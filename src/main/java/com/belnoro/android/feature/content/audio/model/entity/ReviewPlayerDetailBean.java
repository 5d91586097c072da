/*
 * Describes one row of a review player detail list: an audio detail, an optional item bean, and a
 * ReviewPlayType telling which kind of row it is. The no-argument constructor makes an empty-row
 * placeholder typed REVIEW_PLAYER_DETAIL_EMPTY, with a null audio detail until set.
 */
package com.belnoro.android.feature.content.audio.model.entity;

import com.belnoro.android.base.bean.AbstractItemBean;

public class ReviewPlayerDetailBean {
    private AudioDetail audioDetail;
    private AbstractItemBean bean;
    private ReviewPlayType reviewPlayType;

    /**
     * bean stays null here until setBean is called.
     */
    public ReviewPlayerDetailBean(AudioDetail audioDetail, ReviewPlayType reviewPlayType) {
        this.audioDetail = audioDetail;
        this.reviewPlayType = reviewPlayType;
    }

    public ReviewPlayerDetailBean() {
        this.reviewPlayType = ReviewPlayType.REVIEW_PLAYER_DETAIL_EMPTY;
    }

    public AudioDetail getAudioDetail() {
        return audioDetail;
    }

    public AbstractItemBean getBean() {
        return bean;
    }

    public void setBean(AbstractItemBean bean) {
        this.bean = bean;
    }

    public void setAudioDetail(AudioDetail audioDetail) {
        this.audioDetail = audioDetail;
    }

    public ReviewPlayType getReviewPlayType() {
        return reviewPlayType;
    }

    public void setReviewPlayType(ReviewPlayType reviewPlayType) {
        this.reviewPlayType = reviewPlayType;
    }

    /**
     * Row kinds. Only REVIEW_PLAYER_DETAIL_EMPTY is assigned by this class itself; callers set the
     * others through the constructor or setter.
     */
    public enum ReviewPlayType {
        REVIEW_PLAYER_DETAIL_HEAD,
        REVIEW_PLAYER_DETAIL_RECOMMEND, //推荐
        REVIEW_PLAYER_DETAIL_SUBSECTION,
        REVIEW_PLAYER_DETAIL_FAVORITES,
        REVIEW_PLAYER_DETAIL_H5CONTENT,
        REVIEW_PLAYER_DETAIL_CLIP,
        REVIEW_PLAYER_DETAIL_SOURCE,
        REVIEW_PLAYER_DETAIL_ALBUM,
        REVIEW_PLAYER_DETAIL_EMPTY,
        REVIEW_PLAYER_DETAIL_ABSTRACT,
        REVIEW_PLAYER_DETAIL_ABSTRACT_END
    }
}
