/*
 * Holds one bocai entry: cover image, id, subject and presenter. Its getters never return null:
 * the cover image falls back to "", the presenter to a new Presenter, and the id and subject pass
 * through StringUtils.getStringData.
 */
package org.velbevik.radiostation.model.bean;

import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class BoCaiBean implements Serializable {
    private String coverImg;
    private String phId;
    private String subject;
    private Presenter presenter;


    public String getCoverImg() {
        return coverImg == null? "" : coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public Presenter getPresenter() {
        // The fallback Presenter is not stored, so each call on a null field returns a different
        // instance.
        return (presenter == null)? new Presenter() : presenter;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    public String getPhId() {
        return StringUtils.getStringData(phId);
    }

    public String getSubject() {
        return StringUtils.getStringData(subject);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }
}
