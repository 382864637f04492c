/*
 * Calls the coins service through send, always without a cookie. signUp, balance, config and photo
 * requests name the user by userId only, while like and orderLikes also carry the dbSessionId that
 * signUp returned. like and orderLikes answer with the new balance.
 */
package vn.evvimex.muott.common.factory;

import java.io.IOException;
import java.util.List;

import vn.evvimex.muott.common.factory.model.ConfigResult;
import vn.evvimex.muott.common.factory.model.J2CoinsResult;
import vn.evvimex.muott.common.factory.model.J2ImageResult;

public class J2sighteFactory extends AbstractFactory {

    /**
     * Returns the new db session id; any earlier one of the user is expired from then on.
     */
    public String signUp(String userId, String username) throws IOException, ServiceException {
        // The answer body is the session id itself, read as a plain string.
        return send(true, "j2/signup", null, "userId", userId, "username", username).asString();
    }

    public List<J2CoinsResult> getCoins(String userId) throws IOException, ServiceException {
        // The balance comes as a list of J2CoinsResult.
        return send(false, "j2/coins", null, "userId", userId).asList(J2CoinsResult.class);
    }

    public ConfigResult getConfig() throws IOException, ServiceException {
        return send(false, "j2/config", null).parse(ConfigResult.class);
    }

    public List<J2ImageResult> getPhotos(String userId) throws IOException, ServiceException {
        // Returns every photo offered to this user; LikeManager filters them against its history.
        return send(false, "j2/photos", null, "userId", userId).asList(J2ImageResult.class);
    }

    /**
     * The reward for a like done on Instagram; returns the new balance.
     */
    public J2CoinsResult like(String userId, String dbSessionId, String mediaId) throws IOException, ServiceException {
        return send(true, "j2/like", null, "userId", userId, "dbSessionId", dbSessionId, "mediaId", mediaId)
                .parse(J2CoinsResult.class);
    }

    /**
     * Spends the coins for likes on the user's media; returns the new balance.
     */
    public J2CoinsResult orderLikes(String userId, String dbSessionId, String mediaId, int likes)
            throws IOException, ServiceException {
        // likes is sent as its decimal text, e.g. 25 becomes "25".
        return send(true, "j2/order", null, "userId", userId, "dbSessionId", dbSessionId, "mediaId", mediaId,
                "likes", String.valueOf(likes)).parse(J2CoinsResult.class);
    }
}
