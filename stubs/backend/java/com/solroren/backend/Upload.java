/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

/**
 * A file part of a multipart request.
 */
public class Upload {

    /** The part's name, e.g. "uploadfile[]". */
    public final String name;
    public final String fileName;
    public final String contentType;
    public final byte[] content;

    Upload(String name, String fileName, String contentType, byte[] content) {
        this.name = name;
        this.fileName = fileName;
        this.contentType = contentType;
        this.content = content;
    }
}
