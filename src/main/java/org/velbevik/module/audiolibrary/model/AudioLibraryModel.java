/*
 * Fetches a program's audio library and hands it to the caller. Two bean forms are offered: a
 * LocalAudioLibrary through an AjCallback, or the module's own AudioLibrary bean through an
 * OnResponse that also gets the page number. Only one request is tracked at a time; a new call
 * cancels the previous one.
 */
package org.velbevik.module.audiolibrary.model;

import com.google.gson.Gson;
import org.velbevik.http.OnResponse;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibrary;

import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioLibrary;

import retrofit2.Call;

public class AudioLibraryModel extends BaseModel {

    /**
     * Holds the only request in flight. It is replaced on each fetch and is what cancelAll
     * cancels.
     */
    private Call mCallGetAudioLibrary;

    /**
     * @param type     0直接获取全部，非0按分页条件获取
     */
    public void getAudioLibrary(long programId, final int  type, int pageSize, int page, AjCallback< LocalAudioLibrary > resp) {
        // The earlier request is cancelled before a new one is issued, so an older page's answer
        // is not delivered after a newer one is asked for.
        cancel(mCallGetAudioLibrary);

        HashMap< String, Object > params = new HashMap< String, Object >();
        params.put("programId", programId);
        params.put("filter", String.valueOf( type ));
        // Only paged requests send paging fields. Type 2, pageSize 20, page 3 sends programId,
        // filter "2", pageSize "20" and page "3". Type 0 sends only programId and filter "0".
        if (type != 0) {
            params.put("pageSize", String.valueOf(pageSize));
            params.put("page", String.valueOf(page));
        }
        mCallGetAudioLibrary = AjRetrofit.getInstance().createAudioService()
                .getAudioLibrary(params, new AjCallback<AudioLibrary>() {
                    @Override
                    public void onResponse(AudioLibrary audioLibrary) {
                        super.onResponse(audioLibrary);

                        if (resp != null) {
                            resp.onResponse(new LocalAudioLibrary( audioLibrary ) );
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        super.onError(code, msg);
                        if (resp != null) {
                            // A missing server message is replaced by a fixed message saying the
                            // audio library could not be fetched, so the caller always gets text.
                            resp.onError(code, msg == null ? "获取音像馆失败" : msg);
                        }
                    }
                });
    }

    /**
     * The classification page's form: the library in the older page's bean, with the page asked
     * for as the extra.
     */
    public void getAudioLibrary(long programId, int type, int pageSize, final int page, final OnResponse<org.velbevik.module.audiolibrary.model.bean.AudioLibrary> resp) {
        getAudioLibrary(programId, type, pageSize, page, new AjCallback<LocalAudioLibrary>() {
            @Override
            public void onResponse(LocalAudioLibrary localAudioLibrary) {
                // The bean is converted by a Gson round trip. The LocalAudioLibrary is written to
                // JSON and read back as the module's AudioLibrary, so fields are matched by their
                // JSON names. The page passed in is returned with the result.
                resp.onSuccess(new Gson().fromJson(new Gson().toJson(localAudioLibrary), org.velbevik.module.audiolibrary.model.bean.AudioLibrary.class), page);
            }

            @Override
            public void onError(String code, String msg) {
                resp.onFailure(code, msg);
            }
        });
    }

    /**
     * Same as cancelAll.
     */
    public void cancel() {
        cancelAll();
    }

    @Override
    public void cancelAll() {
        cancel(mCallGetAudioLibrary);
    }

}
