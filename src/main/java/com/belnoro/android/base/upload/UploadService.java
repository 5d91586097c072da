/*
 * Retrofit endpoint for multipart POST uploads; the path is passed on each call, usually one of
 * the two constants, and the parts come as a name-to-body map.
 */
package com.belnoro.android.base.upload;

import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface UploadService {
    String UPLOAD = "v1/upload.php";
    String UPLOAD_AVATAR = "v1/uploadAvatar.php";

    @Multipart
    @POST
    Call<Result<String>> upload(@Url String url, @PartMap Map<String, RequestBody> params);
}
