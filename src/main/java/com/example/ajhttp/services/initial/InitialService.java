/*
 * Declares the call that fetches an IsRecUserLikeResponse for a request and reports the outcome
 * through a RemoteServiceListener.
 */
package com.example.ajhttp.services.initial;

import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.initial.modle.recuserlike.IsRecUserLikeRequest;
import com.example.ajhttp.services.initial.modle.recuserlike.IsRecUserLikeResponse;

/**
 * Package: com.example.ajhttp.services.initial
 */
public interface InitialService {

    void getRecLike(IsRecUserLikeRequest request, RemoteServiceListener<IsRecUserLikeResponse> listener);

}
