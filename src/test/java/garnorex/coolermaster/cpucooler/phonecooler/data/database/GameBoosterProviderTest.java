/*
 * Seeds the provider with two apps, then applies the same kind of batch that the job service
 * builds for an installed list holding only pkg.a: an update of the kept row by package name, then
 * a delete of every row whose package is not in that list. The check reads the table back through
 * the content URI and expects just the updated row. The batch is sent to the provider's authority
 * string, which must match the manifest entry for the URI the rows use.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.database;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The manifest's provider serves GameBoosterContract.CONTENT_URI under the authority that
 * MyJobService.syncAppsToProvider hands its batch to.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoosterProviderTest {

    @Test
    public void syncBatchUpdatesKeptAppsAndDeletesTheRest() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Two rows to start with: pkg.a, which stays and gets a new name, and pkg.b, which the
        // delete must remove.
        resolver.insert(GameBoosterContract.CONTENT_URI, GameBoosterContract.buildValues("Old A", "pkg.a"));
        resolver.insert(GameBoosterContract.CONTENT_URI, GameBoosterContract.buildValues("B", "pkg.b"));

        // The operations MyJobService builds for an installed list holding only pkg.a.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The update matches by package name, so "Old A" becomes "New A" while the row itself is
        // kept.
        ops.add(ContentProviderOperation.newUpdate(GameBoosterContract.CONTENT_URI)
                .withValues(GameBoosterContract.buildValues("New A", "pkg.a"))
                .withSelection("app_package_name = ?", new String[]{"pkg.a"}).build());
        // The delete keeps only the packages listed in the IN clause; for this list it removes
        // pkg.b.
        ops.add(ContentProviderOperation.newDelete(GameBoosterContract.CONTENT_URI)
                .withSelection("app_package_name not in ('pkg.a')", null).build());
        // applyBatch runs the operations in list order, so the row is renamed before the delete
        // runs.
        resolver.applyBatch("com.phonecooler.smartcooling.cpucooldown.apps.provider", ops);

        Cursor cursor = resolver.query(GameBoosterContract.CONTENT_URI,
                new String[]{GameBoosterContract.COLUMN_NAME, GameBoosterContract.COLUMN_PACKAGE_NAME}, null, null, null);
        // One row left: "New A" with pkg.a, read back in the order of the projection.
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("New A", cursor.getString(0));
        assertEquals("pkg.a", cursor.getString(1));
        cursor.close();
    }
}
