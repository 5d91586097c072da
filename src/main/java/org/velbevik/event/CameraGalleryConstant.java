/*
 * Shared int codes for camera and gallery requests and for upload results, plus picture and video
 * count limits, action codes and two text labels, all read statically.
 */
package org.velbevik.event;

public class CameraGalleryConstant {
    public static final int CAMERA_CODE = 1;
    public static final int GALLERY_CODE = 2;
    public static final int UPLOAD_SUCCESS = 3;//上传成功
    public static final int UPLOAD_NOTHING = 4;//未上传
    //话题最多图片数
    public static int POST_TOPIC_MAX_COUNT = 9;
    //话题最多视频数
    public static int POST_TOPIC_VIDEO_MAX_COUNT = 1;
    //回复最多图片数
    public static int POST_REPLY_MAX_COUNT = 1;
    //私信发布最大数
    public static int POST_MESSAGE_MAX_COUNT = 1;
    //上传话题最多图片数默认依赖已选数，私信中为1
    public static int UPLOAD_DEFAULT_COUNT = 1;
    //上传话题最多图片默认已选图片数，用于图片选择组件
    public static int UPLOAD_DEFAULT_CHOICE_COUNT = 0;
    //上传话题最多图片默认已选图片数，用于图片编辑组件
    public static int UPLOAD_DEFAULT_INDEX = 0;
    /**
     * Like the counts above, these action codes and labels are not final, so any caller can
     * reassign them and the change is seen process-wide.
     */
    public static int UPLOAD_ACTION_FINISH = 0;
    public static int UPLOAD_ACTION_SEND = 1;
    public static int UPLOAD_ACTION_HTML_SEND = 2;
    public static String UPLOAD_FINISH = "完成";
    public static String UPLOAD_SEND = "发送";
}
