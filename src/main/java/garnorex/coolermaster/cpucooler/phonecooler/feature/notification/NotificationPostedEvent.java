/*
 * A dataless EventBus signal; MutedNotificationHolderActivity reloads its list when it receives
 * one.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification;

public class NotificationPostedEvent {
  public NotificationPostedEvent() {
  }
}
