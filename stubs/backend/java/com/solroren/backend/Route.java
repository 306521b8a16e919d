/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

/**
 * Answers one path of the backend stand-in. The answer is a {@link Reply}, or any other object,
 * which goes out as JSON with status 200 (a Map, a List, a Gson JsonElement or a bean).
 */
public interface Route {

    Object handle(Request request) throws Exception;
}
