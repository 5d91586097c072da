/*
 * Builds the upload call from the Retrofit client that AjRetrofit returns for the upload host and
 * starts it asynchronously through BaseCallback. Any exception along the way goes to
 * callLocalError.
 */
package com.belnoro.android.base.upload;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public class UploadServiceImpl extends BaseServiceImpl {

    public Call<Result<String>> upload(String url, Map<String, RequestBody> params, final AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("up.media.example")
                    .create(UploadService.class)
                    .upload(url, params);

            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        // Stays null if the exception came before the call was created, so callers must allow for
        // a null result.
        return call;
    }

}
