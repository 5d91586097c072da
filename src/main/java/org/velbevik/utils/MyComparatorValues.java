package org.velbevik.utils;

import java.util.Comparator;

import org.velbevik.entity.VoteTopicDetail;

/**
 * Orders a vote's options by their votes, most first.
 */
public class MyComparatorValues implements Comparator<VoteTopicDetail> {

    @Override
    public int compare(VoteTopicDetail lhs, VoteTopicDetail rhs) {
        return Long.compare(rhs.total_vote, lhs.total_vote);
    }
}
