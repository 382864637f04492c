/*
 * Calls the Instagram endpoints through send. signIn posts the credentials without a cookie and
 * stores the answer's cookies as a header string in the Session under COOKIE. Every later call
 * sends that string back, so signIn must have run on this device first.
 */
package vn.evvimex.muott.common.factory;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import vn.evvimex.muott.common.core.Session;
import vn.evvimex.muott.common.factory.model.IGLoginParam;
import vn.evvimex.muott.common.factory.model.IGLoginResult;
import vn.evvimex.muott.common.factory.model.IGMediaResult;
import vn.evvimex.muott.common.factory.model.IGUserResult;
import vn.soltarix.restclient.RestResult;

/**
 * The Instagram API. The session cookie of the sign-in is kept in the Session for later calls.
 */
public class InstagramFactory extends AbstractFactory {
    private static final String COOKIE = "InstagramCookie";
    /**
     * Backed by shared preferences, so the cookie outlives this object and app restarts.
     */
    private final Session session;

    public InstagramFactory(Context context) {
        session = new Session(context);
    }

    public IGLoginResult signIn(IGLoginParam param) throws IOException, ServiceException {
        RestResult result = send(true, "ig/login", null, "username", param.getUsername(),
                "password", param.getPassword(), "device_id", param.getDeviceId(), "guid", param.getGuid());
        session.put(COOKIE, result.getCookies().toHeader());
        return result.parse(IGLoginResult.class);
    }

    public IGUserResult getUserInfo(String userId) throws IOException, ServiceException {
        return send(false, "ig/users/" + userId, session.get(COOKIE)).parse(IGUserResult.class);
    }

    /**
     * One page of the author's media, newest first, after lastMediaId (null: from the newest).
     */
    public List<IGMediaResult> getMedia(IGLoginResult author, String lastMediaId) throws IOException, ServiceException {
        // send drops a null lastMediaId, so the first page is asked for without max_id.
        return send(false, "ig/users/" + author.getUserId() + "/media", session.get(COOKIE), "max_id", lastMediaId)
                .asList(IGMediaResult.class);
    }

    public void like(String mediaId) throws IOException, ServiceException {
        // Sends no parameters; only the path and the cookie name the media.
        send(true, "ig/media/" + mediaId + "/like", session.get(COOKIE));
    }
}
