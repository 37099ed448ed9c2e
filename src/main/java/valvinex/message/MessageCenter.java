/*
 * Singleton that turns push payloads into stored messages and notifications. Construction opens
 * the repository, builds the device's channel set and subscribes each of those channels as a
 * Firebase topic. The same set later filters messages by their exclude and target lists.
 * handleJsonMessages parses a JSON array into Message2 objects for dispatchMessages. That method
 * stores each accepted message, logs it, shows a notification and finally sends the local refresh
 * broadcast that the list screen listens for. The fluent setters register optional collaborators,
 * which the screens read through package-private getters.
 */
package valvinex.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public class MessageCenter {

  private final String tag = "MessageCenter";

  /**
   * Created lazily under the class lock in getInstance.
   */
  private static MessageCenter instance;
  /**
   * No method here changes it, so each accepted message gets a notification.
   */
  private boolean enabled = true;
  /**
   * Channels this device belongs to, in insertion order; used both for topic subscription and for
   * filtering.
   */
  private Set<String> channels;

  private EventTracker tracker;
  private ImageLoader imageLoader;
  private AdRenderer adRenderer;
  private Class activityClass;

  public interface Listener {
    void onEvent(String action);
  }

  private Listener listener;

  /**
   * The channel set has to be built before subscribeDefaultTopics iterates it, so these calls must
   * stay in this order.
   */
  private MessageCenter(Context context) {
    MessageRepository.init(context);
    initDefaultChannels(context);
    subscribeDefaultTopics();
    NotificationHelper.init(context);
  }

  /**
   * Only the first caller's context builds the instance; contexts passed later are not used.
   */
  public static MessageCenter getInstance(Context context) {
    synchronized (MessageCenter.class) {
      if (instance == null) {
        instance = new MessageCenter(context);
      }
      return instance;
    }
  }

  /**
   * Each message is filtered, stored and announced on its own; an exception in one iteration is
   * printed and the loop goes on with the next message.
   */
  private void dispatchMessages(Context context, List<Message2> messages) {
    // An empty list returns here, so no refresh broadcast is sent.
    if (messages.isEmpty()) return;

    MessageCenter center = MessageCenter.getInstance(context);
    EventTracker tracker = center.getTracker();

    for (Message2 msg : messages) {
      try {
        // 过滤黑名单
        if (isExcluded(msg.getExcludeTopics())) {
          Log.i(tag, "handleMessage [1]: " + msg.getTitle());
          continue;
        }

        // 过滤非目标用户
        if (!isTargeted(msg.getTargetTopics())) {
          Log.i(tag, "handleMessage [2]: " + msg.getTitle());
          continue;
        }

        Log.i(tag, "handleMessage [3]: " + msg.getTitle());
        // Every accepted message starts unread and is stamped with the current time, whatever the
        // payload said.
        msg.setRead(false);
        msg.setTime(System.currentTimeMillis());

        // 消息入库处理
        int mscId = MessageRepository.getInstance().insertMessage(msg);
        msg.setId(mscId);

        if (tracker != null) {
          tracker.logEvent("MSC_RECEIVED");
        }

        if (center.isEnabled()) {
          NotificationHelper.showNotification(context, msg);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Sent once after the loop, even when every message was filtered out.
    notifyMessageCenter(context);
  }

  /**
   * Example: with channels {all, en, US}, a blacklist of [US] returns true and the message is
   * skipped.
   */
  private boolean isExcluded(List<String> blacklist) {
    if (blacklist == null || blacklist.isEmpty()) return false;

    for (String channel : blacklist) {
      if (channels.contains(channel)) {
        Log.i(tag, "isExclude: " + channel);
        return true;
      }
    }
    return false;
  }

  /**
   * Example: with channels {all, en, US}, targets [fr, de] return false, while targets [en] return
   * true.
   */
  private boolean isTargeted(List<String> targets) {
    if (targets == null || targets.isEmpty()) {
      return true;
    }

    for (String channel : targets) {
      Log.i(tag, "isTarget: " + channel);
      if (channels.contains(channel)) {
        Log.i(tag, "isTarget contains: " + channel);
        return true;
      }
    }

    return false;
  }

  /**
   * Example: package com.a.b with language en and country US gives all, com.a.b, com.a.b_ plus
   * each tag, the app key, com.a.b_ plus the key, en, US and en_US; the set collapses any
   * duplicates.
   */
  private void initDefaultChannels(Context context) {
    channels = new LinkedHashSet<>();

    String appId = context.getPackageName();
    String appKey = MessageUtils.getAppKey(context);
    // Lower-casing the language and upper-casing the country keeps one spelling, such as en_US.
    String language = Locale.getDefault().getLanguage().toLowerCase();
    String country = Locale.getDefault().getCountry().toUpperCase();
    Log.i(tag, "initDefaultChannels: language = " + language);
    Log.i(tag, "initDefaultChannels: country = " + country);

    channels.add("all");
    channels.add(appId);
    channels.add(appId + "_" + MessageUtils.getPrimaryTag(context));

    channels.add(appId + "_" + MessageUtils.getSecondaryTag(context));
    channels.add(appKey);
    channels.add(appId + "_" + appKey);

    channels.add(language);
    channels.add(country);
    channels.add(language + "_" + country);
  }

  /**
   * The action is the simple name of MessageCenterService, which matches the filter the fragment
   * registers.
   */
  private static void notifyMessageCenter(Context context) {
    Intent intent = new Intent(MessageCenterService.class.getSimpleName());
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  public long getMessageCount(boolean includeRead) {
    // Passes 1 or 0 to the repository count; the repository decides what the flag selects.
    int readValue = includeRead ? 1 : 0;
    return MessageRepository.getInstance().countMessages(readValue);
  }

  private boolean isEnabled() {
    return enabled;
  }

  public MessageCenter setAdRenderer(AdRenderer adRender) {
    this.adRenderer = adRender;
    return this;
  }

  public MessageCenter setTracker(EventTracker tracker) {
    this.tracker = tracker;
    return this;
  }

  public MessageCenter setImageLoader(ImageLoader loader) {
    this.imageLoader = loader;
    return this;
  }

  public MessageCenter setActivityClass(Class clazz) {
    this.activityClass = clazz;
    return this;
  }

  public MessageCenter subscribeTopics(String... topics) {
    for (String topic : topics) {
      try {
        // The normalized form is only checked for being empty, a lone underscore or a space; the
        // raw topic is what gets added and subscribed.
        String topic2 = MessageUtils.normalizeTopic(topic);
        if (TextUtils.isEmpty(topic2)) continue;
        if (TextUtils.equals("_", topic2)) continue;
        if (TextUtils.equals(" ", topic2)) continue;

        channels.add(topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return this;
  }

  /**
   * Called from the constructor; it subscribes each stored channel by its raw name, skipping the
   * same empty, underscore and space cases.
   */
  public final void subscribeDefaultTopics() {
    for (String s : channels) {
      try {
        String topic = MessageUtils.normalizeTopic(s);
        if (TextUtils.isEmpty(topic)) continue;
        if (TextUtils.equals("_", topic)) continue;
        if (TextUtils.equals(" ", topic)) continue;

        FirebaseMessaging.getInstance().subscribeToTopic(s);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * One try covers parsing and dispatch, so a single bad element drops the whole batch before
   * anything is stored.
   */
  public void handleJsonMessages(Context context, String jsonMessage) {
    try {
      JSONArray jsonArray = new JSONArray(jsonMessage);

      List<Message2> list = new ArrayList<>();
      Gson gson = new Gson();

      for (int i = 0; i < jsonArray.length(); i++) {
        // getString also turns a nested object into its JSON text, so elements may be objects or
        // quoted JSON strings.
        String json = jsonArray.getString(i);
        Message2 message = gson.fromJson(json, Message2.class);
        list.add(message);
      }

      dispatchMessages(context, list);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lazily installs a loader that does nothing, so this getter never returns null.
   */
  final ImageLoader getImageLoader() {
    if (imageLoader == null) {
      this.imageLoader = new ImageLoader() {
        @Override
        public void loadImage(ImageView imageView, String url) {
          // do nothing
        }

        @Override
        public void clearImage(ImageView imageView, String url) {
          // do nothing
        }
      };
    }
    return imageLoader;
  }

  final EventTracker getTracker() {
    return tracker;
  }

  final AdRenderer getAdRenderer() {
    return adRenderer;
  }

  final Listener getListener() {
    return listener;
  }

  final Class getActivityClass() {
    return activityClass;
  }
}
