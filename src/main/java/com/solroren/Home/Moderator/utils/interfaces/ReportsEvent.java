/*
 * Callbacks for a report list that open a user's profile or drop a row by position.
 */
package com.solroren.Home.Moderator.utils.interfaces;

public interface ReportsEvent {
    void onUserProfileClick(String userId);
    void onItemRemove(int position);
}
