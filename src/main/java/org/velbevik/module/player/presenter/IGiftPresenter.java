/*
 * Contract for a gift-animation presenter: start, stop and clear its animations.
 */
package org.velbevik.module.player.presenter;

import org.velbevik.base.BasePresenter;

public interface IGiftPresenter extends BasePresenter {
    void start();

    void stop();

    void clear();
}
