package org.velbevik.module.community.ui;

import butterknife.ButterKnife;

/**
 * TopicDetailFragment's binder, written from its subclass's binder (RecTopicDetailFragment's,
 * which binds its own views after it): the page builds its view in code and binds none.
 */
public class TopicDetailFragment$$ViewBinder<T extends TopicDetailFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    }

    @Override public void unbind(T target) {
    }
}
