/*
 * Holds a single int constant named _all, set to zero.
 */
package com.solroren;

public class BR {
  public static final int _all = 0;
}
