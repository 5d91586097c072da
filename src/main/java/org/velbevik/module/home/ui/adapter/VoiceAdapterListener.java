/*
 * Declares the callbacks that home voice list rows send to their hosting adapter; VoiceAdapter
 * implements all ten. Where VoiceAdapter logs an event, column and pos go into it. The play
 * callbacks also use pos to select the tapped item in the playlist they build.
 */
package org.velbevik.module.home.ui.adapter;

import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.ClassificationItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;

public interface VoiceAdapterListener {
    void onClickCarousel(String schema, int column, int pos);

    void onClickRank(String rankUrl, int column, int pos);

    void onClickPlayVoice(RecommendItem recommendItem, int column, int pos);

    void onClickVoice(AudioItem audioItem);

    void onClickPlayAlbum(AlbumItem albumItem, int column, int pos);

    void onClickAlbum(AlbumItem albumItem);

    void onClickTemplate(String schema);

    void onClickPlayClassification(ClassificationItem classificationItem, int column, int pos);

    void onClickClassification(String title, ClassificationItem classificationItem, int column, int pos);

    void onClickRecommend(String title, RecommendItem recommendItem, int column, int pos);
}
