/*
 * View whose shown state is the visibility of an inner container: show and hide toggle that
 * container, and isShowing reads it, returning false when there is no container. ExitAdManager
 * uses these calls to consume exit presses while the view is visible.
 */
package valvinex.exitad;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevel.nativead.MatrixNativeAd;

public class ExitNativeAdView extends RelativeLayout {
    private RelativeLayout container;
    private MatrixNativeAd nativeAd;
    private TextView closeButton;

    protected ExitNativeAdView (){
        super(null);
    }

    public void show() {
        if (container != null){
            container.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (container != null){
            container.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        if (container == null) return false;
        return container.getVisibility() == VISIBLE;
    }

    /**
     * Releases the native ad, then calls the detach hook directly.
     */
    public void destroy(){
        if (nativeAd != null){
            nativeAd.destroy();
        }

        onDetachedFromWindow();
    }

    /**
     * Does nothing unless the close button, container and listener are all present. The close
     * button then forwards to the listener, and a tap on the container hides it.
     */
    public void setListener(final ExitCloseListener listener){
        if (closeButton != null && container != null && listener != null){
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClose();
                }
            });

            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }
}
