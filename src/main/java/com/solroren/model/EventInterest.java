package com.solroren.model;

/**
 * Response of the event-interest call.
 */
public class EventInterest {
}
