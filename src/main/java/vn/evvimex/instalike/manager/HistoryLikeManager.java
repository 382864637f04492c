/*
 * Keeps the ids of media already offered for liking in memory and copies them to and from the
 * Application as JSON. loadLikeHistory merges the stored list into the set. add only changes
 * memory until saveLikeHistory writes the whole set back.
 */
package vn.evvimex.instalike.manager;

import java.util.LinkedHashSet;
import java.util.Set;

import vn.evvimex.instalike.Application;
import vn.evvimex.muott.common.factory.AbstractFactory;

/**
 * The ids of the media already shown for liking, kept as a JSON list in the Application's session.
 */
public class HistoryLikeManager {
    private final Application context;
    /**
     * Insertion order is kept and a duplicate id is stored once.
     */
    private final Set<String> mediaIds = new LinkedHashSet<>();

    public HistoryLikeManager(Application context) {
        this.context = context;
    }

    public void loadLikeHistory() {
        String json = context.getJsonLikeHistory();
        if (json != null) {
            mediaIds.addAll(AbstractFactory.PARSER.toList(json, String.class));
        }
    }

    public void saveLikeHistory() {
        context.setJsonLikeHistory(AbstractFactory.PARSER.toJson(mediaIds));
    }

    public void add(String mediaId) {
        mediaIds.add(mediaId);
    }

    public boolean contains(String mediaId) {
        return mediaIds.contains(mediaId);
    }
}
