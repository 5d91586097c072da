/*
 * A response callback that, on success, opens the message list for the brand's direct message on
 * top of the fragment it was built with.
 */
package org.velbevik.brand.ui;

import com.belnoro.android.feature.mine.message.ui.MessageListFragment;
import com.belnoro.android.support.frame.listener.OnResponse;

class BrandHomeFragmentClosure extends OnResponse<Integer> {
    final BrandHomeFragment fragment;

    BrandHomeFragmentClosure(final BrandHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Integer n) {
        super.onSuccess(n);
        // brandHeadBean and its getDirectMsg() must be non-null by the time success arrives. The
        // Integer result is only handed to super.
        this.fragment.pushFragment(MessageListFragment.newInstance(this.fragment.brandHeadBean.getDirectMsg().getId(), this.fragment.brandHeadBean.getDirectMsg().getTitle()));
    }
}
