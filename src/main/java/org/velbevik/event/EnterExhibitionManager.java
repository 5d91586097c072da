/*
 * Pushes an ExhibitionFragment for a link through a Context cast to NavigateCallback. Every public
 * form ends in the InputShowHide overload, which does nothing once the weakly held Context is
 * gone.
 */
package org.velbevik.event;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.input.presenter.InputShowHide;

public class EnterExhibitionManager {

    private static void enterExhibitionFragment(WeakReference<Context> contextWeakReference, String link, boolean isCloseShow){
        // Forwards with no InputShowHide listener.
        enterExhibitionFragment(contextWeakReference, link, (InputShowHide)null);
    }

    public static void enterExhibitionFragment(WeakReference<Context> contextWeakReference, String link, InputShowHide inputShowHide){
        if(contextWeakReference == null || contextWeakReference.get() == null){
            return;
        }
        // A null link becomes "", so newInstance never receives null.
        ExhibitionFragment fragment = ExhibitionFragment.newInstance(link == null ? "" : link);
        if(inputShowHide != null) {
            fragment.setInputShowHideListener(inputShowHide);
        }
        ((NavigateCallback) contextWeakReference.get()).pushFragment(fragment, "");
    }

    public static void enterExhibitionFragment(WeakReference<Context> contextWeakReference, String link){
        enterExhibitionFragment(contextWeakReference, link, false);
    }

    public static void enterExhibitionFragment(Context context, String link){
        // A null Context returns before any WeakReference is made.
        if(context == null){
            return;
        }
        enterExhibitionFragment(new WeakReference<>(context), link, false);
    }
}
