/*
 * One of the author's media; Serializable so it can travel in an Intent extra to
 * OrderLikeActivity.
 */
package vn.evvimex.muott.common.factory.model;

import java.io.Serializable;

public class IGMediaResult implements Serializable {
    private String id;
    private String thumbUrl;

    public String getId() {
        return id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
