/*
 * Shows a single carousel image: newInstance stores the photo URL in the fragment arguments,
 * onCreate reads it back, and onCreateView inflates a layout found by name, fades the image in,
 * loads the URL into it with a placeholder, and forwards taps to an optional listener.
 */
package app.alvitia.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.alvitia.AlviTia;
import app.alvitia.util.ResourceUtil;

import java.util.Objects;

public final class CarouselFragment extends Fragment {

    private final String TAG = "CarouselFragment";

    /**
     * Not part of the arguments, so it is null unless setListener was called on this instance;
     * taps then do nothing.
     */
    OnCarouselClickListener listener;
    private String photoUrl;

    static CarouselFragment newInstance(String photoUrl) {

        CarouselFragment fragment = new CarouselFragment();

        Bundle arguments = new Bundle();
        // Kept in arguments rather than a field so the URL is available again when the fragment is
        // recreated from them.
        arguments.putString("photo_link", photoUrl);
        fragment.setArguments(arguments);

        return fragment;
    }

    public CarouselFragment() {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without newInstance and so has no arguments.
        photoUrl = Objects.requireNonNull(getArguments()).getString("photo_link");
    }

    public final CarouselFragment setListener(OnCarouselClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {

        Context context = getContext();
        // Without an attached context the resource lookups below cannot run, so no view is
        // returned.
        if (context == null) {
            return null;
        }
        final int layoutid =
                ResourceUtil.getLayoutRes(context, "cp_fragment_inter_carousel");
        Log.i(TAG, "onCreateView: " + layoutid);
        View view = inflater.inflate(layoutid, null);

        ImageView imageView =
                view.findViewById(ResourceUtil.getIdRes(context, "iv_carousel"));
        imageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onCarouselClick();
                }
            }
        });

        AlviTia.getInstance().getImageLoader()
                .loadImage(photoUrl, ResourceUtil.getPlaceholderIconRes(context), imageView);

        return view;
    }

    public interface OnCarouselClickListener {

        void onCarouselClick();
    }
}
