package org.velbevik.utils;

import java.util.Comparator;

import org.velbevik.entity.VoteTopicDetail;

/**
 * Orders a vote's options by their votes, most first.
 */
public class MyComparatorValues implements Comparator<VoteTopicDetail> {

    @Override
    public int compare(VoteTopicDetail lhs, VoteTopicDetail rhs) {
        return lhs.total_vote < rhs.total_vote ? 1 : (lhs.total_vote == rhs.total_vote ? 0 : -1);
    }
}
