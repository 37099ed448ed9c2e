/*
 * Holds one pushed message. Gson fills the annotated fields from short JSON keys, and
 * MessageCenter then sets id, time and read before storing it. The two topic lists decide whether
 * this device keeps the message at all. The notification shows the display fields. The detail
 * screen loads body as a page URL.
 */
package valvinex.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message2 {
  /**
   * Any parsed value is replaced during dispatch by the id that the repository insert returns.
   */
  private int id;
  /**
   * Set to the receive time in milliseconds during dispatch.
   */
  private long time;
  /**
   * Reset to false on receipt, and set to true when the detail screen opens the message.
   */
  private boolean read;
  @SerializedName("slabel") private boolean showLabel;

  @SerializedName("title") private String title;
  @SerializedName("icon") private String icon;
  @SerializedName("banner") private String banner;
  /**
   * Loaded as a URL by the detail WebView; if it is empty, that screen shows its error view
   * instead.
   */
  @SerializedName("body") private String body;
  @SerializedName("button") private String button;
  @SerializedName("dlink") private String deepLink;
  @SerializedName("ntitle") private String notiTitle;
  @SerializedName("nbody") private String notiBody;
  @SerializedName("fclick") private boolean forceClick;
  /**
   * If any entry is one of the device's channels, the message is dropped; null or empty means
   * nothing is excluded.
   */
  @SerializedName("exTopic") private List<String> excludeTopics;
  /**
   * Null or empty sends the message to every device; otherwise at least one entry must match a
   * device channel.
   */
  @SerializedName("tgTopic") private List<String> targetTopics;
  @SerializedName("param") private String param;

  public int getId() {
    return id;
  }

  public void setId(int value) {
    id = value;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setTitle(String value) {
    title = value;
  }

  public void setShowLabel(boolean value) {
    showLabel = value;
  }

  public String getTitle() {
    return title;
  }

  public void setIcon(String value) {
    icon = value;
  }

  public void setRead(boolean value) {
    read = value;
  }

  public String getIcon() {
    return icon;
  }

  public void setBanner(String banner) {
    this.banner = banner;
  }

  public String getBanner() {
    return banner;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getBody() {
    return body;
  }

  public void setButton(String button) {
    this.button = button;
  }

  public String getButton() {
    return button;
  }

  public void setDeepLink(String value) {
    deepLink = value;
  }

  public String getDeepLink() {
    return deepLink;
  }

  public void setParam(String value) {
    param = value;
  }

  public String getNotiTitle() {
    return notiTitle;
  }

  public String getNotiBody() {
    return notiBody;
  }

  public boolean isForceClick() {
    return forceClick;
  }

  public boolean isShowLabel() {
    return showLabel;
  }

  public List<String> getExcludeTopics() {
    return excludeTopics;
  }

  public List<String> getTargetTopics() {
    return targetTopics;
  }

  public boolean isRead() {
    return read;
  }

  public long getTime() {
    return time;
  }

  public String getParam() {
    return param;
  }

  @Override
  public String toString() {
    // Leaves out banner, param and both topic lists.
    return "Message{" +
            "id=" + id +
            ", title='" + title + '\'' +
            ", icon='" + icon + '\'' +
            ", body='" + body + '\'' +
            ", button='" + button + '\'' +
            ", deepLink='" + deepLink + '\'' +
            ", notiTitle='" + notiTitle + '\'' +
            ", notiBody='" + notiBody + '\'' +
            ", forceClick=" + forceClick +
            ", showLabel=" + showLabel +
            ", isRead=" + read +
            ", time=" + time +
            '}';
  }
}
