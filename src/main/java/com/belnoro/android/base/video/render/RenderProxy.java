/*
 * Owns the single view that displays video inside a caller's container, forwarding rotation, size
 * and invalidation to it and returning neutral values when no view exists. addSurfaceView replaces
 * whatever the container holds with a new ATextureView configured from the stored video size and
 * the caller's attach, listener and degree.
 */
package com.belnoro.android.base.video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belnoro.android.base.bean.VideoAttach;

public class RenderProxy {
    /*********受控的内部的show view*******************/
    private View mShowView;
    /**
     * Read only when a view is created, so setVideoSize affects the next addSurfaceView, not the
     * current view.
     */
    protected int mVideoWidth;
    protected int mVideoHeight;


    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public float getRotation(){
        return mShowView != null ? mShowView.getRotation() : 0;
    }
    public void setRotation(float rotation){
        if(mShowView !=null){
            mShowView.setRotation(rotation);
        }
    }


    public void invalidate(){
        if(mShowView !=null){
            mShowView.invalidate();
        }
    }

    public int getWidth(){
        return mShowView != null ? mShowView.getWidth():0;
    }
    public int getHeight(){
        return mShowView != null ? mShowView.getHeight() : 0;
    }
    public View getShowView(){
        return mShowView;
    }



    public void addSurfaceView(Context context,VideoAttach attach, ViewGroup rootView, int degree, TextureView.SurfaceTextureListener listener){
        // Clears every child of the container, including views not created here, before the new
        // view is added.
        if(rootView.getChildCount() > 0){
            rootView.removeAllViews();
            mShowView = null;
        }
        ATextureView r =  new ATextureView(context);
        r.setVideoAttach(attach);
        r.setSurfaceTextureListener(listener);
        r.setRotation(degree);
        r.setVideoSize(mVideoWidth, mVideoHeight);
        mShowView = r;
        addToParent(rootView, r);
    }
    /**
     * Only RelativeLayout and FrameLayout containers receive the view, centred and matching the
     * parent; for any other ViewGroup nothing is added, though mShowView still points at the new
     * view.
     */
    private void addToParent(ViewGroup rootView, View view){
        if(rootView instanceof RelativeLayout){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(view,params);
        }else if(rootView instanceof FrameLayout){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            rootView.addView(view,params);
        }
    }
    /**
     * Callback that hands a Bitmap to its receiver.
     */
    public interface GetPauseBitmapListener{
        void getPauseBitmap(Bitmap bitmap);
    }
}
