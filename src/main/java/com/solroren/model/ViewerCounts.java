/*
 * Declares an empty class with no fields or methods; instances carry no data.
 */
package com.solroren.model;

public class ViewerCounts {

}
