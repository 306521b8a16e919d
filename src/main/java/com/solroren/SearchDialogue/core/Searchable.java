package com.solroren.SearchDialogue.core;

/**
 * An item that a search dialog lists and filters: the dialog matches the typed text against
 * its title.
 */
public interface Searchable {
    String getTitle();
}
