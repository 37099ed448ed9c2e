package app.alvitia;

import android.widget.ImageView;

/**
 * The loading itself is left to implementations. AlviTia's default does nothing.
 */
public interface ImageLoader {
    void loadImage(String url, int placeholder, ImageView imageView);
}
