/*
 * Lazily created singleton that hands out remote service implementations. Each getter builds a new
 * implementation bound to the Context it is given, so no service instance is shared between calls;
 * only the factory itself is shared.
 */
package com.example.ajhttp;

import android.content.Context;

import com.example.ajhttp.services.commont.CommentService;
import com.example.ajhttp.services.commont.CommentServiceImpl;
import com.example.ajhttp.services.communuty.CommunityService;
import com.example.ajhttp.services.communuty.CommunityServiceImpl;
import com.example.ajhttp.services.initial.InitialService;
import com.example.ajhttp.services.initial.InitialServiceImpl;
import com.example.ajhttp.services.test.TestService;
import com.example.ajhttp.services.test.TestServiceImpl;

public class RemoteServiceFactory {
    private static RemoteServiceFactory instance;

    /**
     * The lock is taken on every call, so two threads cannot both see null and create two
     * factories.
     */
    public static RemoteServiceFactory getInstance() {
        synchronized (RemoteServiceFactory.class) {
            if (instance == null) {
                instance = new RemoteServiceFactory();
            }
        }
        return instance;
    }


    /**
     * Despite the name, this returns a new TestServiceImpl on each call.
     */
    public TestService getShoppingService(Context context) {
        return new TestServiceImpl(context);
    }

    public CommentService getCommentService(Context context) {
        return new CommentServiceImpl(context);
    }

    public InitialService getInialService(Context context) {
        return new InitialServiceImpl(context);
    }
    public CommunityService getCommunityService(Context context) {
        return new CommunityServiceImpl(context);
    }
}
