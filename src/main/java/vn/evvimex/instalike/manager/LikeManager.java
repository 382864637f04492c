/*
 * Drives the like-for-coins flow. fetchHead asks the coins service for photos; FetchListener drops
 * those whose media id is in the history and queues the rest. nextPhoto hands the queued photos to
 * the listener one by one and fetches again once the queue is empty. likeCurrentPhoto likes the
 * shown photo on Instagram, then claims the reward, and reports the new balance or the kind of
 * failure to the ILikeListener. setHistoryLikeManager must be called before the first fetch result
 * arrives.
 */
package vn.evvimex.instalike.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import vn.evvimex.instalike.Application;
import vn.evvimex.instalike.R;
import vn.evvimex.muott.common.factory.InstagramFactory;
import vn.evvimex.muott.common.factory.J2sighteFactory;
import vn.evvimex.muott.common.factory.model.J2ImageResult;
import vn.evvimex.muott.common.loader.AsyncLoader;
import vn.evvimex.muott.common.loader.LoaderError;
import vn.evvimex.muott.common.loader.ResultListener;

/**
 * Serves the photos to like one at a time: fetched from the coins service, less those in the like
 * history. A like is done on Instagram, then rewarded by the coins service.
 */
public class LikeManager {
    public static final String DB_SESSION_EXPIRED = "DB_SESSION_EXPIRED";
    public static final String LIKE_LIMIT = "LIKE_LIMIT";

    public interface ILikeListener {
        void onPhotoLoaded(J2ImageResult img);

        void onOutOfPhoto();

        void onLimitLike();

        void onLikeSuccess(J2ImageResult img, int coins);

        void onDbSessionExpired(J2ImageResult img, int code);

        void onInstagramLikeFailed(J2ImageResult img);

        void onExecLikeError(J2ImageResult img, LoaderError e);
    }

    private final Application context;
    private final ILikeListener listener;
    private final InstagramFactory instagramFactory;
    private final J2sighteFactory j2sighteFactory = new J2sighteFactory();
    private final AsyncLoader fetchLoader, likeLoader;
    /**
     * Photos fetched but not shown yet; the shown one is moved out of here into current.
     */
    private final List<J2ImageResult> photos = new ArrayList<>();
    private HistoryLikeManager historyLikeManager;
    private J2ImageResult current;
    /**
     * Set by likeCurrentPhoto and cleared in LikeListener.onFinally, so a second tap during a like
     * returns false.
     */
    private boolean liking;

    public LikeManager(Activity activity, ILikeListener listener) {
        this.context = Application.with(activity);
        this.listener = listener;
        instagramFactory = new InstagramFactory(activity);
        fetchLoader = AsyncLoader.with(activity, R.string.class).setListener(new FetchListener());
        likeLoader = AsyncLoader.with(activity, R.string.class).setListener(new LikeListener());
    }

    public void setHistoryLikeManager(HistoryLikeManager historyLikeManager) {
        this.historyLikeManager = historyLikeManager;
    }

    public void fetchHead() {
        fetchLoader.force();
    }

    /**
     * False when there is no photo or a like is running.
     */
    public boolean likeCurrentPhoto() {
        if (current == null || liking) {
            return false;
        }
        liking = true;
        likeLoader.force();
        return true;
    }

    /**
     * Shows the next photo, fetching more once the list runs out.
     */
    public void nextPhoto() {
        if (photos.isEmpty()) {
            fetchHead();
        } else {
            // Taking from the front keeps the order the service sent.
            current = photos.remove(0);
            listener.onPhotoLoaded(current);
        }
    }

    /**
     * Drops the photos; results still on their way are dropped by AsyncLoader with the activity.
     */
    public void destroy() {
        photos.clear();
        current = null;
    }

    class FetchListener extends ResultListener<List<J2ImageResult>> {
        @Override
        public List<J2ImageResult> run() throws Throwable {
            return j2sighteFactory.getPhotos(context.getAuthor().getUserId());
        }

        @Override
        public void onSuccess(List<J2ImageResult> data) {
            // E.g. five photos with two ids in the history leave three; the first is shown and two
            // stay queued.
            for (J2ImageResult img : data) {
                if (!historyLikeManager.contains(img.getMediaId())) {
                    photos.add(img);
                }
            }
            // Empty after filtering means nothing is left to like, so the screen is told instead
            // of nextPhoto fetching again.
            if (photos.isEmpty()) {
                current = null;
                listener.onOutOfPhoto();
            } else {
                nextPhoto();
            }
        }

        @Override
        public void onError(LoaderError e) {
            // Other fetch errors are only shown by AsyncLoader's toast.
            if (LIKE_LIMIT.equals(e.getCode())) {
                listener.onLimitLike();
            }
        }
    }

    class LikeListener extends ResultListener<Integer> {
        J2ImageResult img;
        boolean likedOnInstagram;

        @Override
        public void onStart() {
            // The photo is captured at the start, so every callback of this like refers to it even
            // if current changes meanwhile.
            img = current;
            likedOnInstagram = false;
        }

        @Override
        public Integer run() throws Throwable {
            instagramFactory.like(img.getMediaId());
            // Marks that the Instagram step passed, so onError can tell which of the two requests
            // failed.
            likedOnInstagram = true;
            return j2sighteFactory.like(context.getAuthor().getUserId(), context.getDbSessionId(), img.getMediaId())
                    .getCoins();
        }

        @Override
        public void onSuccess(Integer coins) {
            context.setCoins(coins);
            listener.onLikeSuccess(img, coins);
            // The liked photo is done; the next one is shown or fetched.
            nextPhoto();
        }

        @Override
        public void onError(LoaderError e) {
            // A non-network failure before the Instagram like completed counts as an Instagram
            // refusal; any later failure, or any network error, is sorted by the service's code.
            if (!likedOnInstagram && !e.isNetworkError()) {
                listener.onInstagramLikeFailed(img);
            } else if (DB_SESSION_EXPIRED.equals(e.getCode())) {
                // The HTTP status is passed on as the code argument.
                listener.onDbSessionExpired(img, e.getStatus());
            } else if (LIKE_LIMIT.equals(e.getCode())) {
                listener.onLimitLike();
            } else {
                listener.onExecLikeError(img, e);
            }
        }

        @Override
        public void onFinally(boolean success) {
            // Runs after success and error alike, so a new like can start.
            liking = false;
        }
    }
}
