package com.solroren.model;

/**
 * Response of the add-to-favourites call for a post.
 */
public class Favorites {
}
