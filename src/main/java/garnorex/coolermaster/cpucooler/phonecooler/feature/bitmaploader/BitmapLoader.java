package garnorex.coolermaster.cpucooler.phonecooler.feature.bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;

import com.norretor.commons.b.c;
import com.norretor.commons.b.h;
import com.norretor.commons.b.i;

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

    public BitmapLoader load() {
        i.a().b(context, new com.norretor.commons.b.a_2() {
            @Override
            public void a(List<c> list) {
                super.a(list);
                onImagesLoaded(list);
            }
        });
        return this;
    }

    private void onImagesLoaded(List<c> images) {
        // Collection runs on a new thread, so onBitmapsLoaded is called on that thread and not the
        // UI thread.
        new Thread(() -> collectBitmaps(images)).start();
    }

    /**
     * A null or empty list produces no callback. Items whose e() is false are skipped. If none
     * qualify, the callback still gets an empty list.
     */
    private void collectBitmaps(List images) {
        if (CommonUtils.isNotEmpty(images)) {
            List<Bitmap> bitmapList = new LinkedList<>();
            for (Object item : images) {
                c image = (c) item;
                if (!image.e())
                    continue;

                Bitmap bitmap = image.d();
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                }
                // An exception here is only printed. The loop goes on, and a bitmap already added
                // stays in the list.
                try {
                    h.a(context, image.b());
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
