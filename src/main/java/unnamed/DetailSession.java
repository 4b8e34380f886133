/*
 * Holds one process-wide user id and token, plus a preview type and source, in a single instance.
 * The setters change fields without notice, while saveSession and updateUser also notify
 * java.util.Observable observers.
 */
package unnamed;

import java.util.Observable;

/**
 * User id and token as seen by the viewer and the picture lists. Observers are told when the
 * session is saved.
 */
public class DetailSession extends Observable {
    private static final DetailSession INSTANCE = new DetailSession();

    private String userId = "";
    private String token = "";
    private String previewType;
    private String previewSource;

    public static DetailSession getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUId(String uId) {
        setUserId(uId);
    }

    public String getUserToken() {
        return token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUToken(String uToken) {
        setToken(uToken);
    }

    /**
     * Stores the session and notifies the observers.
     */
    public void saveSession(String userId, String token) {
        this.userId = userId;
        this.token = token;
        // setChanged must come first, since notifyObservers does nothing unless the changed flag
        // is set; it then clears the flag and calls each observer's update. DetailHttpCallback
        // calls this with empty values when a token expires.
        setChanged();
        notifyObservers();
    }

    public void updateUser(String userId, String token) {
        saveSession(userId, token);
    }

    public String getPreviewType() {
        return previewType;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }

    public String getPreviewSource() {
        return previewSource;
    }

    public void setPreviewSource(String previewSource) {
        this.previewSource = previewSource;
    }
}
