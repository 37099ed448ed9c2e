/*
 * Interface that fills the ad container handed over by the message list screen.
 */
package valvinex.message;

import android.view.ViewGroup;

public interface AdRenderer {
  void render(ViewGroup container);
}
