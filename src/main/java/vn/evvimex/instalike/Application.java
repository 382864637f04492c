package vn.evvimex.instalike;

import android.app.Fragment;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import java.util.List;

import vn.evvimex.instalike.core.AppUtils;
import vn.evvimex.muott.common.core.GeneralUtils;
import vn.evvimex.muott.common.core.Session;
import vn.evvimex.muott.common.factory.AbstractFactory;
import vn.evvimex.muott.common.factory.model.ConfigResult;
import vn.evvimex.muott.common.factory.model.IGLoginResult;
import vn.evvimex.muott.common.factory.model.IgproConfigResult;
import vn.evvimex.muott.common.factory.model.TagResult;

/**
 * Process-wide state. Android id, GUID, like history, author and db session id go through Session.
 * Coins, tags, banned and both configs live only in fields and start empty with each new
 * Application instance.
 */
public class Application extends MultiDexApplication {

    public static final String ANDROID_ID = "AndroidId";
    public static final String GUID = "GUID";
    private static final String LIKE_HISTORY = "LIKE_HISTORY";
    private static final String AUTHOR = "Author";
    private static final String DB_SESSION_ID = "DbSessionId";

    private IGLoginResult author;
    private int coins;
    private List<TagResult> tags;
    private boolean banned;
    private ConfigResult config;
    private IgproConfigResult igproConfig;

    protected Session session;

    /**
     * The cast holds only while this class is the application class declared for the app.
     */
    public static Application with(Context context) {
        return (Application) context.getApplicationContext();
    }

    /**
     * getActivity() is null once the fragment is detached, and this call then throws
     * NullPointerException.
     */
    public static Application with(Fragment fragment) {
        return (Application) fragment.getActivity().getApplicationContext();
    }

    public static Application with(android.support.v4.app.Fragment fragment) {
        return (Application) fragment.getActivity().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first: every getter and setter below reads session.
        this.session = new Session(this);

        // Both ids are made only when session has none, so stored values survive later starts.
        if (getAndroidId() == null)
            setAndroidId(AppUtils.getAndroidId(this));

        if(getGUID() == null)
            setGUID(GeneralUtils.randGUID());

    }

    public Session getSession() {
        return session;
    }

    public String getJsonLikeHistory() {
        return session.get(LIKE_HISTORY);
    }

    public void setJsonLikeHistory(String jsonLikeHistory) {
        session.put(LIKE_HISTORY, jsonLikeHistory);
    }

    public List<TagResult> getTags() {
        return tags;
    }

    public void setTags(List<TagResult> tags) {
        this.tags = tags;
    }

    public String getAndroidId() {
        return session.get(ANDROID_ID);
    }

    public void setAndroidId(String androidId) {
        session.put(ANDROID_ID, androidId);
    }

    public void setGUID(String guid) {
        session.put(GUID, guid);
    }

    public String getGUID() {
        return  session.get(GUID);
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    /**
     * Keeps the in-memory copy and the session JSON in step. null clears both.
     */
    public void setAuthor(IGLoginResult author) {
        this.author = author;
        session.put(AUTHOR, author == null ? null : AbstractFactory.PARSER.toJson(author));
    }

    /**
     * Filled lazily from session JSON. While the session holds none, each call reads it again and
     * returns null.
     */
    public IGLoginResult getAuthor() {
        if (author == null) {
            String json = session.get(AUTHOR);
            author = json == null ? null : AbstractFactory.PARSER.toObject(json, IGLoginResult.class);
        }
        return author;
    }

    public String getDbSessionId() {
        return session.get(DB_SESSION_ID);
    }

    public void setDbSessionId(String dbSessionId) {
        session.put(DB_SESSION_ID, dbSessionId);
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public ConfigResult getConfig() {
        return config;
    }

    public void setConfig(ConfigResult config) {
        this.config = config;
    }

    public IgproConfigResult getIgproConfig() {
        return igproConfig;
    }

    public void setIgproConfig(IgproConfigResult igproConfig) {
        this.igproConfig = igproConfig;
    }
}
