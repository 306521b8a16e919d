package com.solroren.model;

/**
 * Response of the add-to-favourites call for an award post.
 */
public class Favourite {
}
