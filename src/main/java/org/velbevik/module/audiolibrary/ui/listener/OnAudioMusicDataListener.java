/*
 * Callbacks that deliver audio data results: album audio lists with a paging flag, one audio's
 * detail, a failure flag, and a like update keyed by id.
 */
package org.velbevik.module.audiolibrary.ui.listener;

import java.util.ArrayList;

import org.velbevik.module.audiolibrary.model.bean.AudioDetail;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;

public interface OnAudioMusicDataListener {

    void getAlbumAudiosData(ArrayList<AudioItem> albumAudiosData, boolean allnext);

    void getAudioDetailData(AudioDetail audio);

    void failData(boolean success);

    void likeAudioData(String id, String like);
}
