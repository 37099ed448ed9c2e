/*
 * Follows one push message end to end. MyMessagingService receives a messaging event carrying a
 * JSON array, and MessageCenter stores it as unread. A notification titled with the item's ntitle
 * appears, its tap intent opens MessageCenterActivity, and a row there opens
 * MessageDetailActivity. Counts are read before the push and compared after it, so messages left
 * by earlier tests do not matter.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import valvinex.message.MessageCenter;
import valvinex.message.MessageCenterActivity;
import valvinex.message.MessageDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessagingServiceTest {

    @Test
    public void pushMessageIsStoredNotifiedListedAndOpened() {
        Context context = RuntimeEnvironment.getApplication();
        MessageCenter center = MessageCenter.getInstance(context);
        // false counts unread messages only and true counts all of them; the assertions below rely
        // on both.
        long unread = center.getMessageCount(false);
        long all = center.getMessageCount(true);
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("type", "A")
                .putExtra("data", "[{\"title\":\"Cool tips\",\"body\":\"https://localhost/tips\",\"ntitle\":\"New tip\"}]");
        // Flags 0 and start id 1 deliver the intent as an ordinary start command.
        Robolectric.buildService(MyMessagingService.class, push).create().startCommand(0, 1);

        assertEquals(unread + 1, center.getMessageCount(false));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 assumes this push raised the only active notification.
        Notification notification = manager.getActiveNotifications()[0].getNotification();
        assertEquals("New tip", notification.extras.getString(Notification.EXTRA_TITLE));

        // tapping the notification opens the list, shows the message and marks it read
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MessageCenterActivity list = Robolectric.buildActivity(MessageCenterActivity.class, tap).setup().get();
        RecyclerView rows = list.findViewById(valvinex.message.R.id.msc_center_rv_message);
        assertEquals(all + 1, rows.getAdapter().getItemCount());
        // Opening from the notification pops a dialog with the message and marks it read, which
        // brings the unread count back to its value before the push.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(unread, center.getMessageCount(false));

        // a row opens the message's detail screen
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // Position 0 is expected to hold the new message, since the detail screen is then checked
        // for its title.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        WebView page = detail.findViewById(valvinex.message.R.id.msc_detail_wv_content);
        // The message's body is loaded as the page URL, and its title becomes the action bar
        // title.
        assertEquals("https://localhost/tips", shadowOf(page).getLastLoadedUrl());
        assertEquals("Cool tips", detail.getSupportActionBar().getTitle());
    }
}
