package com.solroren.SearchDialogue.core;

/**
 * Called when the user taps an item of a search dialog.
 */
public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
