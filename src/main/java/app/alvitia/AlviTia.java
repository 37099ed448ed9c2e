/*
 * Process-wide single instance that holds an optional ImageLoader. getInstance builds it lazily
 * under a class lock. getImageLoader never returns null: without a loader set, it creates a loader
 * that does nothing.
 */
package app.alvitia;

import android.widget.ImageView;

public class AlviTia {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static AlviTia instance;

    private ImageLoader imageLoader;

    private AlviTia() {
        // Refuses a second construction, such as by reflection, once the instance exists.
        if (instance != null) {
            throw new RuntimeException(
                    "Use get() method to get the single instance of AlviTia class." );
        }
    }

    public static AlviTia getInstance(){
       if (instance == null) {
            synchronized (AlviTia.class) {
                if (instance == null) {
                    instance = new AlviTia();
                }
            }
        }
        return instance;
    }

    public AlviTia setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Stored after creation, so later calls return this same no-op loader unless
            // setImageLoader replaces it.
            imageLoader = new ImageLoader() {
                @Override
                public void loadImage(String url, int placeholder, ImageView imageView) {

                }
            };
        }
        return imageLoader;
    }
}
