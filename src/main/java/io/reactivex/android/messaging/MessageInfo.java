package io.reactivex.android.messaging;

/**
 * Names a push message by its type and id.
 */
public class MessageInfo {

    private final String type;
    private final String id;

    public MessageInfo(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
