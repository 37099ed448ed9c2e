package io.reactivex.android.messaging;

import org.json.JSONObject;

import java.util.Map;

/**
 * The data of a push message: its "type" picks the task, the whole data is the content, and a
 * message that carries an "id" has an info naming it.
 */
public class MessagePayload {

    private final String type;
    private final JSONObject content;
    private final MessageInfo info;

    public MessagePayload(Map<String, String> data) {
        this.type = data.get("type");
        this.content = new JSONObject(data);
        this.info = data.get("id") == null ? null : new MessageInfo(type, data.get("id"));
    }

    public String getType() {
        return type;
    }

    public MessageInfo getInfo() {
        return info;
    }

    public JSONObject getContent() {
        return content;
    }
}
