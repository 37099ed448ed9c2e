package playup.notification;

/**
 * The cooler's name for NotificationHelper: createChannel is inherited.
 */
public class CoolerNotificationHelper extends NotificationHelper {
}
