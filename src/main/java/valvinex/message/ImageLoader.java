/*
 * Image loading hook; MessageCenter uses a do-nothing loader when none is set.
 */
package valvinex.message;

import android.widget.ImageView;

public interface ImageLoader {
  void loadImage(ImageView view, String url);
  void clearImage(ImageView view, String url);
}
