/*
 * Shows one page of a splash or onboarding sequence, built from an OnboardingItem passed in the
 * fragment arguments. The static factories pack the item, a style and optionally an animation
 * length into the bundle that onCreate unpacks. onCreateView then inflates the splash or
 * onboarding layout for that style and fills in the icon, title and description. For a splash page
 * it starts fade and move animations plus a background wait thread; once the animation length has
 * passed, that thread clears the animations on the UI thread and tells the host through
 * SplashAnimationListener. onAttach requires the host to implement that listener, and onDestroy
 * interrupts the wait so a destroyed page does not notify.
 */
package net.valvinex.support.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class SplashFragment extends Fragment {

    /**
     * Page content restored from the arguments in onCreate; it stays an empty item when no
     * arguments were set.
     */
    private OnboardingItem args;
    private View iconView;
    private View titleView;
    private View descriptionView;
    /**
     * Layout variant from "ob_style"; on splash pages, 0 picks the translate animation and any
     * other value picks the scale one.
     */
    private int style;
    /**
     * Animation and wait length in milliseconds: 3000 unless a positive "anim_duration" argument
     * gives another value.
     */
    private int animDuration;
    private SplashAnimationListener listener;
    /**
     * The current wait thread; its UI callback runs only while this field still points to it, so
     * replacing or clearing the field silences older threads.
     */
    private Thread animThread;

    /**
     * Chooses the splash or onboarding layout for the current style and inflates it with no
     * parent; the fragment manager attaches the returned view.
     */
    private View inflateContent(LayoutInflater inflater, boolean splash) {
        Context context = getContext();
        View view = inflater.inflate((splash? SplashStyle.getSplashFragmentStyle(context, style) : SplashStyle.getOnboardingStyle(context, style)), null);
        return view;
    }

    public interface SplashAnimationListener {
        void onAnimationEnd();
    }

    /**
     * The arguments carry the item's own bundle plus "ob_style"; with no "anim_duration", the page
     * falls back to 3000 ms.
     */
    static SplashFragment newInstance(OnboardingItem item, int style) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = item.toBundle();
        args.putInt("ob_style", style);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance but with an explicit animation length; onCreate replaces zero or negative
     * values with 3000.
     */
    static SplashFragment newInstanceWithDuration(OnboardingItem item, int style, int duration) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = item.toBundle();
        args.putInt("ob_style", style);
        args.putInt("anim_duration", duration);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires the listener from onAttach and throws without it, and does nothing with no context.
     * Both animations get animDuration, are reset and are attached with setAnimation, so they run
     * when the views are next drawn.
     */
    private void startAnimation() {
        Log.i("ObSplashFragment", "startAnimation: ");
        if (listener == null) {
            throw new NullPointerException("SplashAnimationListener is null");
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        Animation animAlpha = AnimationUtils.loadAnimation(context, ResourceHelper.getAnimRes(context, "obs_alpha"));
        Animation animMove = AnimationUtils.loadAnimation(context, ResourceHelper.getAnimRes(context, (style == 0? "obs_translate" : "obs_scale")));
        animAlpha.setDuration(animDuration);
        animMove.setDuration(animDuration);

        animAlpha.reset();
        animMove.reset();
        if (iconView != null) {
            iconView.setAnimation(animAlpha);
        }
        if (descriptionView != null) {
            descriptionView.setAnimation(animMove);
        }
        // Wait for the animation duration off the main thread, then notify on the UI thread
        animThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Sleeps in 100 ms steps, rounding up. Example: 3000 gives 30 sleeps, and 250
                // gives 3, which is 300 ms. An interrupt ends the wait without notifying.
                for (int i = 0; i < animDuration; i+= 100) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Captured so the UI callback can tell whether this thread is still the current
                // one.
                final Thread self = this;
                ((Activity) Objects.requireNonNull(context)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy or a later startAnimation has replaced animThread, so this
                        // callback is stale.
                        if (animThread != self) {
                            return;
                        }
                        clearAnimations();
                        listener.onAnimationEnd();
                    }
                });
            }
        };
        animThread.start();
    }

    /**
     * Runs only for a TextView title. A positive resource id wins over the plain title string, and
     * an empty result hides the view. Otherwise the text is parsed as HTML and styled from the
     * item's title config, or from the obs_title defaults with centred, non-caps text when there
     * is no config.
     */
    private void bindTitle(Context context) {
        if (!(titleView instanceof TextView)) {
            return;
        }
        String title;
        int titleRes = args.getTitleRes();
        if (titleRes <= 0) {
            title = args.getTitle();
        } else {
            title = getString(titleRes);
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextView)titleView).setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
            } else {
                //noinspection deprecation
                ((TextView)titleView).setText(Html.fromHtml(title));
            }

            // Colour and size hold resource ids, not raw values; a config value of zero or below
            // falls back to the obs_title resources.
            int textColor, textSize, gravity;
            boolean isAllCaps = false;
            TextConfig config = args.getTitleConfig();
            if (config == null) {
                textColor = ResourceHelper.getColorRes(context, "obs_title");
                textSize = ResourceHelper.getDimenRes(context, "obs_onboarding_textsize_title");
                gravity = Gravity.CENTER;
            } else {
                textColor = config.getTextColor();
                textSize = config.getTextSize();
                gravity = config.getGravity();
                isAllCaps = config.isAllCaps();
            }
            ((TextView)titleView).setTextColor(ContextCompat.getColor(context,
                    textColor > 0? textColor : ResourceHelper.getColorRes(context, "obs_title")));
            // getDimension already returns pixels, so the size is applied in px to avoid scaling
            // it a second time.
            float calcTextSize = context.getResources().getDimension(
                    textSize > 0? textSize : ResourceHelper.getDimenRes(context, "obs_onboarding_textsize_title"));
            ((TextView)titleView).setTextSize(TypedValue.COMPLEX_UNIT_PX, calcTextSize);
            ((TextView)titleView).setGravity(gravity);
            ((TextView)titleView).setAllCaps(isAllCaps);
        }
    }

    /**
     * On a splash page with no icon id, the app's own launcher icon is shown, or nothing if the
     * package lookup fails; every other case sets the item's icon resource.
     */
    private void bindIcon(Context context, boolean splash) {
        if (!(iconView instanceof ImageView)) {
            return;
        }
        int iconRes = args.getIcon();
        if (splash && iconRes <= 0) {
            Drawable drawable = getAppIcon(context);
            ((ImageView)iconView).setImageDrawable(drawable);
        } else {
            ((ImageView)iconView).setImageResource(iconRes);
        }
    }

    /**
     * Looks up views by name through ResourceHelper; a missing view stays null and its bind step
     * skips it.
     */
    private void bindViews(View view) {
        Context context = getContext();
        if (context == null) return;
        iconView = view.findViewById(ResourceHelper.getIdRes(context, "obs_iv_icon"));
        titleView = view.findViewById(ResourceHelper.getIdRes(context, "obs_tv_title"));
        descriptionView = view.findViewById(ResourceHelper.getIdRes(context, "obs_tv_description"));
    }

    /**
     * Detaches the animations from the icon and the description; called when the wait ends and
     * when a splash page's view is destroyed.
     */
    private void clearAnimations() {
        if (iconView != null) {
            iconView.clearAnimation();
        }
        if (descriptionView != null) {
            descriptionView.clearAnimation();
        }
    }

    /**
     * Mirrors bindTitle, using the description text, the description config and the obs_desc
     * defaults.
     */
    private void bindDescription(Context context) {
        if (!(descriptionView instanceof TextView)) {
            return;
        }
        String desc;
        int descRes = args.getDescriptionRes();
        if (descRes <= 0) {
            desc = args.getDescription();
        } else {
            desc = getString(descRes);
        }
        if (TextUtils.isEmpty(desc)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextView)descriptionView).setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
            } else {
                //noinspection deprecation
                ((TextView)descriptionView).setText(Html.fromHtml(desc));
            }
            // As in bindTitle, config values of zero or below fall back to the obs_desc resources.
            int textColor, textSize, gravity;
            boolean isAllCaps = false;
            TextConfig config = args.getDescConfig();
            if (config == null) {
                textColor = ResourceHelper.getColorRes(context, "obs_desc");
                textSize = ResourceHelper.getDimenRes(context, "obs_onboarding_textsize_desc");
                gravity = Gravity.CENTER;
            } else {
                textColor = config.getTextColor();
                textSize = config.getTextSize();
                gravity = config.getGravity();
                isAllCaps = config.isAllCaps();
            }
            ((TextView)descriptionView).setTextColor(ContextCompat.getColor(context,
                    textColor > 0? textColor : ResourceHelper.getColorRes(context, "obs_desc")));
            float calcTextSize = context.getResources().getDimension(
                    textSize > 0? textSize : ResourceHelper.getDimenRes(context, "obs_onboarding_textsize_desc"));
            ((TextView)descriptionView).setTextSize(TypedValue.COMPLEX_UNIT_PX, calcTextSize);
            ((TextView)descriptionView).setGravity(gravity);
            ((TextView)descriptionView).setAllCaps(isAllCaps);
        }
    }

    /**
     * Returns null when the package manager cannot find this package.
     */
    private Drawable getAppIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The host context must implement SplashAnimationListener; any other host fails here with
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SplashAnimationListener) context;
    }

    /**
     * Restores the item, style and duration from the arguments; for example, a missing or -5
     * duration becomes 3000. Without arguments, the page keeps an empty item, and style and
     * duration keep their field default of 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An item already present is reused and then overwritten from the bundle.
        if (args == null) {
            args = new OnboardingItem();
        }
        Bundle extras = getArguments();
        if (extras == null) {
            return;
        }
        args.restoreFromBundle(extras);
        style = extras.getInt("ob_style", 0);
        animDuration = extras.getInt("anim_duration", 3000);
        if (animDuration <= 0) {
            animDuration = 3000;
        }
    }

    /**
     * Returns null, so the page has no view, when the item is missing or there is no context.
     * Binding runs in the order view lookup, icon, title, description, and the splash animation
     * starts last, once the content is in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        View view = null;
        if (args != null && context != null) {
            boolean splash = args.isSplash();
            view = inflateContent(inflater, splash);
            bindViews(view);
            bindIcon(context, splash);
            bindTitle(context);
            bindDescription(context);
            if (splash) {
                startAnimation();
            }
        }
        return view;
    }

    /**
     * Only splash pages attach animations, so only they need clearing.
     */
    @Override
    public void onDestroyView() {
        if (args != null && args.isSplash()) {
            clearAnimations();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A pager that only detaches this page keeps the timer, so its end callback still comes.
        if (animThread != null) {
            // Interrupting ends the sleep loop without posting, and clearing the field also stops
            // a callback that is already queued.
            animThread.interrupt();
            animThread = null;
        }
        super.onDestroy();
    }
}
