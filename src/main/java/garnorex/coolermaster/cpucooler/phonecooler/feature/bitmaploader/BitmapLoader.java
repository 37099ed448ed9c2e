/*
 * Gathers the icon bitmaps of the items ItemLoader reports and kills each checked item's process
 * along the way. load() hands ItemLoader a callback, and collectBitmaps processes that result on a
 * new background thread. That thread calls ItemLoader.killProcess for every checked item and
 * delivers the finished list to the BitmapCallback, so callers must move back to the main thread
 * before touching views.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;

import com.norretor.commons.loader.ItemLoader;
import com.norretor.commons.loader.LoadCallback;
import com.norretor.commons.loader.LoadedItem;

import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

public class BitmapLoader {

    private Context context;
    private BitmapCallback listener;

    public static BitmapLoader create(Context context) {
        return new BitmapLoader(context);
    }

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns at once with this for chaining; results arrive later through the callback.
     */
    public BitmapLoader load() {
        ItemLoader.getInstance().load(context, new LoadCallback() {
            @Override
            public void onLoaded(List<LoadedItem> list) {
                super.onLoaded(list);
                onImagesLoaded(list);
            }
        });
        return this;
    }

    private void onImagesLoaded(List<LoadedItem> images) {
        new Thread(() -> collectBitmaps(images)).start();
    }

    /**
     * A null or empty list produces no callback. Items not checked are skipped. If none
     * qualify, the callback still gets an empty list.
     */
    private void collectBitmaps(List images) {
        if (CommonUtils.isNotEmpty(images)) {
            List<Bitmap> bitmapList = new LinkedList<>();
            for (Object item : images) {
                LoadedItem image = (LoadedItem) item;
                if (!image.isChecked())
                    continue;

                Bitmap bitmap = image.getIconBitmap();
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                }
                // The kill runs for every checked item even when it has no icon, and a failure is
                // only printed, so the remaining items are still processed.
                try {
                    ItemLoader.killProcess(context, image.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onBitmapsLoaded(bitmapList);
            }
        }
    }

    public interface BitmapCallback {
        void onBitmapsLoaded(List<Bitmap> bitmaps);
    }
}
