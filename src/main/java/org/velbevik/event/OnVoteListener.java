/*
 * Callback reporting a vote change by key, id and voted state.
 */
package org.velbevik.event;

public interface OnVoteListener {
    void onVote(String key, long id, boolean isVoted);
}
