/*
 * A photo offered for liking: the media id to like and its thumbnail url.
 */
package vn.evvimex.muott.common.factory.model;

public class J2ImageResult {
    private String mediaId;
    private String thumbUrl;

    public String getMediaId() {
        return mediaId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
