package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for JPush's result of a tag or alias operation. */
public class JPushMessage {
    /**
     * Unlike JPush's JPushMessage, this stub keeps no sequence number and has no getSequence.
     */
    private final int errorCode;
    private final String alias;
    private final Set<String> tags;

    public JPushMessage(int errorCode, String alias, Set<String> tags) {
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }
}
