/*
 * Analytics hooks that the message screens call with fixed event names; setFromNoti does nothing
 * unless overridden.
 */
package valvinex.message;

public abstract class EventTracker {
  public abstract void logEvent(String event);

  public abstract void logScreen(String screen);

  public abstract void logOnce(String event);

  public abstract void logNotification(String event);

  public abstract void logAction(String event);

  public void setFromNoti(boolean flagValue) {}
}
