/*
 * Shows a rating prompt whose layout is picked by a style, binding an optional icon, a title, a
 * description, positive and negative buttons and a star bar found in the inflated layout. The
 * constructor sets defaults, then initViews finds the child views and setupViews runs each update
 * and setup step in turn. Every setter stores its value in a field and either writes it straight
 * to the bound view or reruns a setup step, so a later setupViews call (from setFunction)
 * reapplies the stored values. A positive click notifies the listener, then acts on the function
 * mode: 2 sends a feedback email, 1 opens the store after a delay helper, and 0 reads the star
 * count in handleRate. Style 5 forces mode 0, does not require a positive button, and acts one
 * second after a star is tapped.
 */
package net.valvinex.support.ui.rate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import net.valvinex.support.ui.rate.guide.RateDelayHelper;
import net.valvinex.support.ui.rate.guide.RateResources;

import java.util.Objects;

/**
 * Implements the star callback so the bar can report taps back here; only style 5 acts on them in
 * onStarClick.
 */
public class RateView extends ConstraintLayout implements RatingBarLayout.OnStarClickListener {

    /**
     * Used for inflation, resource lookups, toasts and the email or store actions.
     */
    private Context context;
    /**
     * May stay null; every call through it is guarded, and in style 5 a null listener also stops
     * the delayed action in onStarClick.
     */
    private RateViewListener listener;

    /**
     * Style 5 changes three things: a missing positive button is allowed, function is forced to 0,
     * and a star tap triggers the action.
     */
    private int rateStyle;
    /**
     * Resolved once from the style in the constructor; initViews inflates it.
     */
    private int layoutId;

    /*
     * VIEWS
     */
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    private RatingBarLayout ratingBar;
    private View btPositive;
    private View btNegative;

    /*
     * VIEW IDs
     */
    private int ivIconId;
    /**
     * A nonzero id replaces the default resource name in initViews; 0 falls back to the name
     * lookup.
     */
    private int tvTitleId;
    private int tvDescId;
    private int ratingBarId;
    private int btPositiveId;
    private int btNegativeId;

    /*
     * ATTRIBUTES
     */
    private Drawable icon;
    /**
     * Null or empty texts fall back to string resources chosen by function, so the rate and
     * feedback modes get different defaults.
     */
    private String titleText;
    private String descText;
    private String positiveText;
    private String negativeText;

    /**
     * Pixel values from getDimension; 0 means keep the size the layout gives the icon.
     */
    private float iconWidth;
    private float iconHeight;
    /**
     * A color of 0 means use the default color resource, so a literal 0 color int can't be chosen
     * through these fields.
     */
    private int titleColor;
    private float titleTextSize;
    private int descColor;
    private float descSize;

    private int positiveTextColor;
    private float positiveTextSize;
    private Drawable positiveBackground;

    private int negativeTextColor;
    private float negativeTextSize;
    private Drawable negativeBackground;
    /**
     * A raw color int, not a resource id; it tints the close image with SRC_IN when nonzero.
     */
    private int negativeImageColor;
    private boolean hideNegativeButton;

    /**
     * Threshold for handleRate: a rating below it goes to the low-rate path. With the default 4,
     * one to three stars take that path and four or five open the store.
     */
    private int starChoose;
    /**
     * Null keeps the rating bar's own star images.
     */
    private Drawable imgStarNormal = null;
    private Drawable imgStarSelected = null;
    private float starSize;
    private float starSizeBig;
    /**
     * When false, a low rating shows a toast instead of opening the feedback email.
     */
    private boolean enableLowRateFeedback;

    // 0 = rate and feedback, 1 = rate, 2 = feedback
    private int function;
    /**
     * Passed as is to sendFeedbackEmail; starts empty.
     */
    private String emailFeedback = "";

    /**
     * Hides the bar and makes handleRate treat the rating as 5 stars.
     */
    private boolean turnOffRatingBar;

    /**
     * Defaults are assigned before initViews and setupViews because the setup steps read them;
     * function keeps its field default of 0 unless setFunction changes it.
     */
    public RateView(Context context, int style) {
        super(context);
        this.context = context;

        this.rateStyle = style;
        this.layoutId = RateStyle.getRateLayoutId(this.context, rateStyle);

        // apply default logic
        this.hideNegativeButton = true;
        this.enableLowRateFeedback = true;

        this.starChoose = 4;
        this.turnOffRatingBar = false;

        // Views must be looked up before setupViews writes to them.
        initViews();
        setupViews();
    }

    /**
     * Inflates the layout into this view, then resolves each child by its custom id or its default
     * resource name. A view missing from the layout stays null, which every setup step tolerates
     * except the positive button outside style 5.
     */
    private void initViews() {
        View rootView = inflate(context, layoutId, this);
        ivIcon = rootView.findViewById(ivIconId == 0 ? RateResources.getViewId(context, "asr_iv_rate") : ivIconId);
        tvTitle = rootView.findViewById(tvTitleId == 0 ? RateResources.getViewId(context, "asr_tv_rate_title") : tvTitleId);
        tvDesc = rootView.findViewById(tvDescId == 0 ? RateResources.getViewId(context, "asr_tv_rate_desc") : tvDescId);
        ratingBar = rootView.findViewById(ratingBarId == 0 ? RateResources.getViewId(context, "asr_view_rate_bar") : ratingBarId);
        btPositive = rootView.findViewById(btPositiveId == 0 ? RateResources.getViewId(context, "asr_tv_positive") : btPositiveId);
        btNegative = rootView.findViewById(btNegativeId == 0 ? RateResources.getViewId(context, "asr_tv_negative") : btNegativeId);
    }

    /**
     * Order matters: setupRatingBar runs last and may force function to 0 for style 5, after the
     * texts were already chosen with the earlier value.
     */
    private void setupViews() {
        updateIcon();
        updateTitle();
        updateDesc();
        setupPositiveButton();
        setupNegativeButton();
        setupRatingBar();
    }

    /**
     * Without an icon the image view is hidden; with one, only nonzero width and height override
     * the layout.
     */
    private void updateIcon() {
        if (ivIcon == null) return;

        if (icon == null) {
            ivIcon.setVisibility(GONE);
        } else {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageDrawable(icon);
            // The existing layout params are changed in place, so fields left at 0 keep the
            // layout's own value.
            ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
            if (iconWidth != 0) {
                params.width = (int) iconWidth;
            }
            if (iconHeight != 0) {
                params.height = (int) iconHeight;
            }
        }
    }

    /**
     * Function 2 picks the feedback title; 0, 1 and any other value pick the rate title. A stored
     * titleText wins over both.
     */
    private void updateTitle() {
        if (tvTitle == null) return;

        int feedbackTitle = RateResources.getStringId(context, "asr_feedback_title");
        int rateTitle = RateResources.getStringId(context, "asr_rate_title");
        int title = (function == 2) ? feedbackTitle : rateTitle;
        String titleFinal = context.getString(title);

        // title
        tvTitle.setText(!TextUtils.isEmpty(this.titleText) ? this.titleText : titleFinal);
        // The local color shadows the field, so the field stays 0 and a later call still falls
        // back to the resource color.
        int titleColor = this.titleColor == 0 ? RateResources.getColor(context, "asr_rate_title") : this.titleColor;
        tvTitle.setTextColor(titleColor);
        if (this.titleTextSize != 0) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
        }
    }

    /**
     * Same pattern as updateTitle, using the description strings, color and size.
     */
    private void updateDesc() {
        if (this.tvDesc == null) return;

        int feedbackDesc = RateResources.getStringId(context, "asr_feedback_desc");
        int rateDesc = RateResources.getStringId(context, "asr_rate_desc");
        int desc = (function == 2) ? feedbackDesc : rateDesc;
        String descFinal = context.getString(desc);

        // desc
        this.tvDesc.setText(!TextUtils.isEmpty(this.descText) ? this.descText : descFinal);
        int descColor = this.descColor == 0 ? RateResources.getColor(context, "asr_rate_desc") : this.descColor;
        this.tvDesc.setTextColor(descColor);
        if (this.descSize != 0) {
            this.tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.descSize);
        }
    }

    /**
     * Text, color, size and background are applied only when the button is a TextView, but any
     * view gets the click handler.
     */
    private void setupPositiveButton() {
        View btPositive = this.btPositive;
        if (btPositive == null) {
            // Style 5 can work without this button because a star tap runs the same action; every
            // other style throws here.
            if (rateStyle != 5) {
                throw new NullPointerException("Positive button is null. Please add positive button to the layout or check whether you set asr_positiveId attribute of RateView in layout xml file.");
            }

            return;
        }

        if (btPositive instanceof TextView) {
            int feedbackPositive = RateResources.getStringId(context, "asr_button_positive_feedback");
            int ratePositive = RateResources.getStringId(context, "asr_button_positive");
            int positive = (function == 2) ? feedbackPositive : ratePositive;
            String positiveFinal = TextUtils.isEmpty(this.positiveText) ? context.getString(positive) : this.positiveText;

            //positive button
            ((TextView) this.btPositive).setText(positiveFinal);
            int positiveColor = (positiveTextColor == 0) ? RateResources.getColor(context, "asr_positive_text") : positiveTextColor;
            ((TextView) this.btPositive).setTextColor(positiveColor);
            if (this.positiveTextSize != 0) {
                ((TextView) this.btPositive).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.positiveTextSize);
            }
            if (positiveBackground != null) this.btPositive.setBackground(positiveBackground);
        }

        // The listener is told first, then the mode's action (email, store or rating check) runs.
        this.btPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // positive button event
                if (listener != null) {
                    listener.onPositiveClick();
                }

                handleFunctionClick();
            }
        });
    }

    /**
     * Reruns from setHideNegativeButton and setNegativeImageColor, so it must cope with being
     * called more than once.
     */
    private void setupNegativeButton() {
        View btNegative = this.btNegative;
        if (btNegative == null) return;

        // Returning early skips the click handler, so a hidden button keeps whatever handler an
        // earlier call attached.
        if (hideNegativeButton) {
            btNegative.setVisibility(GONE);
            return;
        } else {
            btNegative.setVisibility(VISIBLE);

            if (btNegative instanceof TextView) {
                String negativeFinal = TextUtils.isEmpty(this.negativeText) ?
                        RateResources.getStringValue(context, "asr_button_negative") : this.negativeText;
                ((TextView) btNegative).setText(negativeFinal);
                int negativeColor = (this.negativeTextColor == 0) ? RateResources.getColor(context, "asr_negative_text") : this.negativeTextColor;
                ((TextView) btNegative).setTextColor(negativeColor);
                if (this.negativeTextSize != 0) {
                    ((TextView) btNegative).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.negativeTextSize);
                }
                if (negativeBackground != null) btNegative.setBackground(this.negativeBackground);
            }

            // An image button gets the close icon; requireNonNull throws if that drawable resource
            // can't be found.
            if (btNegative instanceof ImageView) {
                Drawable negativeDrawable = RateResources.getDrawable(context, "asr_ic_button_close");
                if (negativeImageColor != 0) {
                    Objects.requireNonNull(negativeDrawable).setColorFilter(
                            new PorterDuffColorFilter(negativeImageColor, PorterDuff.Mode.SRC_IN));
                }
                ((ImageView) btNegative).setImageDrawable(negativeDrawable);
            }
        }

        // Only the listener is notified; no rate or feedback action runs.
        this.btNegative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // negative button event
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * Any exception is printed and swallowed, so a failure here never reaches the constructor or a
     * setter. Order: hide check, star images, tap listener, style 5 override, then visibility by
     * function.
     */
    private void setupRatingBar() {
        try {
            if (ratingBar == null) return;

            if (turnOffRatingBar) {
                ratingBar.setVisibility(GONE);
                return;
            }

            applyStarImages();

            ratingBar.setOnClickStarListener(this);

            // style 5 always uses rate and feedback
            if (rateStyle == 5) {
                if (ratingBar == null) {
                    throw new NullPointerException("RatingBar is null. Please add RatingBar if you want to use style 5");
                }

                // Style 5 always rates with stars, whatever setFunction asked for.
                function = 0;
            }

            if (ratingBar != null) {
                // rate and feedback keeps the rating bar visible
                if (function == 0) {
                    ratingBar.setVisibility(VISIBLE);
                    return;
                }

                // if feedback
                if (function == 2) {
                    ratingBar.setVisibility(GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only non-null images and nonzero sizes are pushed, so unset values leave the bar's defaults
     * alone.
     */
    private void applyStarImages() {
        if (imgStarNormal != null && ratingBar != null) {
            ratingBar.setImgStarNormal(imgStarNormal);
        }
        if (imgStarSelected != null && ratingBar != null) {
            ratingBar.setImgStarSelected(imgStarSelected);
        }
        if (starSize != 0 && ratingBar != null) {
            ratingBar.setStarSize(starSize);
        }
        if (starSizeBig != 0 && ratingBar != null) {
            ratingBar.setStarSizeBig(starSizeBig);
        }
    }

    /**
     * Any function value other than 0, 1 or 2 does nothing.
     */
    private void handleFunctionClick() {
        switch (function) {
            case 2:
                RateUtils.sendFeedbackEmail(context, emailFeedback);
                break;
            case 1:
                // The delay helper is called before the store opens; the store call itself is not
                // delayed by this code.
                RateDelayHelper.runAfterDelay(context, 1500L);
                RateUtils.openStoreForApp(context);
                break;
            case 0:
                if (ratingBar == null) {
                    // Mode 0 needs the star count, so a layout without a bar throws here on click.
                    throw new NullPointerException("RatingBar is null. Please add RatingBar if you want to use BOTH rate and feedback function.");
                }
                handleRate();
                break;
        }
    }

    /**
     * Worked example with starChoose 4: no stars shows a "please rate" toast; 3 stars is below 4
     * and sends the feedback email, or shows a close toast when low-rate feedback is off; 4 or 5
     * stars open the store. With the bar turned off the rating is taken as 5, so the store opens
     * whenever starChoose is 5 or less.
     */
    private void handleRate() {
        float star = 5.0F;
        if (!turnOffRatingBar) {
            star = ratingBar.getNumberOfStar();
        }

        if (star == 0) {
            Toast.makeText(context, context.getString(R.string.asr_toast_rate), Toast.LENGTH_SHORT).show();
        } else {
            if (star < getStarChoose()) {
                if (isEnableLowRateFeedback()) {
                    RateUtils.sendFeedbackEmail(context, emailFeedback);
                } else {
                    Toast.makeText(context, context.getString(R.string.asr_toast_rate_close), Toast.LENGTH_SHORT).show();
                }
            } else {
                // run after delay
                RateDelayHelper.runAfterDelay(context, 1500L);

                // open app in store
                RateUtils.openStoreForApp(context);
            }
        }
    }

    /**
     * Each icon setter stores the value and reruns updateIcon so visibility and size follow it.
     */
    public void setIcon(int iconRes) {
        icon = ContextCompat.getDrawable(context, iconRes);
        updateIcon();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        updateIcon();
    }

    /**
     * Takes a dimension resource id, converted to pixels here.
     */
    public void setIconWidth(int iconWidth) {
        this.iconWidth = context.getResources().getDimension(iconWidth);
        updateIcon();
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = context.getResources().getDimension(iconHeight);
        updateIcon();
    }

    public void setTitleText(String title) {
        this.titleText = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Stores the resolved string so a later setupViews rerun keeps this title instead of the
     * default.
     */
    public void setTitleText(int title) {
        this.titleText = context.getString(title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setDescText(String desc) {
        this.descText = desc;
        if (tvDesc != null) {
            tvDesc.setText(desc);
        }
    }

    /**
     * Same as setTitleText(int): the resolved string is kept for later reruns.
     */
    public void setDescText(int desc) {
        this.descText = context.getString(desc);
        if (tvDesc != null) {
            tvDesc.setText(desc);
        }
    }

    public void setPositiveText(String positive) {
        this.positiveText = positive;
        if (btPositive instanceof TextView) {
            ((TextView) btPositive).setText(positive);
        }
    }

    public void setPositiveText(int positive) {
        this.positiveText = context.getString(positive);
        if (btPositive instanceof TextView) {
            ((TextView) btPositive).setText(positive);
        }
    }

    public void setNegativeText(String negative) {
        this.negativeText = negative;
        if (btNegative instanceof TextView) {
            ((TextView) btNegative).setText(negative);
        }
    }

    public void setNegativeText(int negative) {
        this.negativeText = context.getString(negative);
        if (btNegative instanceof TextView) {
            ((TextView) btNegative).setText(negative);
        }
    }

    /**
     * Takes a color resource id and resolves it once into the field.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = ContextCompat.getColor(context, titleColor);
        if (tvTitle != null) {
            tvTitle.setTextColor(this.titleColor);
        }
    }

    /**
     * The resource dimension is stored in pixels and applied with COMPLEX_UNIT_PX to avoid a
     * second scaling.
     */
    public void setTitleSize(int titleTextSize) {
        this.titleTextSize = context.getResources().getDimension(titleTextSize);
        if (tvTitle != null) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
        }
    }

    public void setDescColor(int descColor) {
        this.descColor = ContextCompat.getColor(context, descColor);
        if (tvDesc != null) {
            tvDesc.setTextColor(this.descColor);
        }
    }

    public void setDescSize(int descSize) {
        this.descSize = context.getResources().getDimension(descSize);
        if (tvDesc != null) {
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.descSize);
        }
    }

    public void setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = ContextCompat.getColor(context, positiveTextColor);
        if (btPositive instanceof TextView) {
            ((TextView) btPositive).setTextColor(this.positiveTextColor);
        }
    }

    /**
     * Applied to any view type, unlike the text settings, which need a TextView.
     */
    public void setPositiveBackground(Drawable positiveBackground) {
        this.positiveBackground = positiveBackground;
        if (btPositive != null) {
            btPositive.setBackground(positiveBackground);
        }
    }

    /**
     * The stored drawable and the view's background come from the same resource but are separate
     * objects.
     */
    public void setPositiveBackground(int positiveBackground) {
        this.positiveBackground = ContextCompat.getDrawable(context, positiveBackground);
        if (btPositive != null) {
            btPositive.setBackgroundResource(positiveBackground);
        }
    }

    /**
     * Stored in pixels, so setupPositiveButton can reapply it on a rerun.
     */
    public void setPositiveTextSize(int positiveSize) {
        this.positiveTextSize = context.getResources().getDimension(positiveSize);
        if (btPositive instanceof TextView) {
            ((TextView) btPositive).setTextSize(TypedValue.COMPLEX_UNIT_PX, positiveTextSize);
        }
    }

    public void setNegativeTextColor(int negativeTextColor) {
        this.negativeTextColor = ContextCompat.getColor(context, negativeTextColor);
        if (btNegative instanceof TextView) {
            ((TextView) btNegative).setTextColor(this.negativeTextColor);
        }
    }

    public void setNegativeBackground(Drawable negativeBackground) {
        this.negativeBackground = negativeBackground;
        if (btNegative != null) {
            btNegative.setBackground(negativeBackground);
        }
    }

    /**
     * Same as setPositiveBackground(int), for the negative button.
     */
    public void setNegativeBackground(int negativeBackground) {
        this.negativeBackground = ContextCompat.getDrawable(context, negativeBackground);
        if (btNegative != null) {
            btNegative.setBackgroundResource(negativeBackground);
        }
    }

    public void setNegativeTextSize(int negativeTextSize) {
        this.negativeTextSize = context.getResources().getDimension(negativeTextSize);
        if (btNegative instanceof TextView) {
            ((TextView) btNegative).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.negativeTextSize);
        }
    }

    /**
     * Unlike the other color setters this takes a raw color int; the setup rerun retints the close
     * image.
     */
    public void setNegativeImageColor(int negativeImageColor) {
        this.negativeImageColor = negativeImageColor;
        setupNegativeButton();
    }

    /**
     * Replaces any earlier listener; pass null to stop callbacks.
     */
    public void setRateViewListener(RateViewListener listener) {
        this.listener = listener;
    }

    /**
     * May return null when the layout has no rating bar.
     */
    public RatingBarLayout getRatingBar() {
        return ratingBar;
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public View getBtPositive() {
        return btPositive;
    }

    public View getBtNegative() {
        return btNegative;
    }

    /*
     * ATTRIBUTES
     */

    public void setHideNegativeButton(boolean hideNegativeButton) {
        // The rerun updates visibility and, when shown, attaches the click handler.
        this.hideNegativeButton = hideNegativeButton;
        setupNegativeButton();
    }

    public boolean isEnableLowRateFeedback() {
        return enableLowRateFeedback;
    }

    /**
     * Read only at click time in handleRate, so no refresh is needed.
     */
    public void setEnableLowRateFeedback(boolean enableLowRateFeedback) {
        this.enableLowRateFeedback = enableLowRateFeedback;
    }

    public void setImgStarNormal(Drawable imgStarNormal) {
        this.imgStarNormal = imgStarNormal;
        if (this.ratingBar != null && imgStarNormal != null) {
            this.ratingBar.setImgStarNormal(imgStarNormal);
        }
    }

    /**
     * The resolved drawable is stored here, but the bar is handed the resource id.
     */
    public void setImgStarNormal(int imgStarNormal) {
        this.imgStarNormal = ContextCompat.getDrawable(context, imgStarNormal);
        if (this.ratingBar != null && this.imgStarNormal != null) {
            this.ratingBar.setImgStarNormal(imgStarNormal);
        }
    }

    public void setImgStarSelected(Drawable imgStarSelected) {
        this.imgStarSelected = imgStarSelected;
        if (this.ratingBar != null && imgStarSelected != null) {
            this.ratingBar.setImgStarSelected(imgStarSelected);
        }
    }

    /**
     * As with setImgStarNormal(int), the bar receives the resource id.
     */
    public void setImgStarSelected(int imgStarSelected) {
        this.imgStarSelected = ContextCompat.getDrawable(context, imgStarSelected);
        if (this.ratingBar != null && this.imgStarSelected != null) {
            this.ratingBar.setImgStarSelected(imgStarSelected);
        }
    }

    /**
     * The field gets pixels while the bar receives the resource id; applyStarImages later passes
     * the pixel value.
     */
    public void setStarSizeStar(int res) {
        this.starSize = context.getResources().getDimension(res);
        if (this.ratingBar != null && this.starSize != 0) {
            this.ratingBar.setStarSize(res);
        }
    }

    public void setStarSizeStar(float dimen) {
        this.starSize = dimen;
        if (this.ratingBar != null && dimen != 0) {
            this.ratingBar.setStarSize(dimen);
        }
    }

    /**
     * A zero size is stored but not pushed, so the bar keeps its current big size.
     */
    public void setStarSizeStarBig(float dimen) {
        this.starSizeBig = dimen;
        if (this.ratingBar != null && dimen != 0) {
            this.ratingBar.setStarSizeBig(dimen);
        }
    }

    public void setStarSizeStarBig(int res) {
        this.starSizeBig = context.getResources().getDimension(res);
        if (this.ratingBar != null && this.starSizeBig != 0) {
            this.ratingBar.setStarSizeBig(res);
        }
    }

    public int getStarChoose() {
        return starChoose;
    }

    /**
     * Read at click time by handleRate; values above 5 send every rating to the low-rate path.
     */
    public void setStarChoose(int starChoose) {
        this.starChoose = starChoose;
    }

    public void setTurnOffRatingBar(boolean turnOffRatingBar) {
        this.turnOffRatingBar = turnOffRatingBar;
        // Rerunning setupRatingBar hides the bar, or when set back to false, reapplies star images
        // and visibility by function.
        setupRatingBar();
    }

    public int getFunction() {
        return function;
    }

    /**
     * 0 rates with stars, 1 opens the store, 2 sends feedback; setupViews reruns so texts and bar
     * visibility follow the new mode.
     */
    public void setFunction(int function) {
        this.function = function;
        setupViews();
    }

    public String getEmailFeedback() {
        return emailFeedback;
    }

    public void setEmailFeedback(String emailFeedback) {
        // Used by both the feedback mode and the low-rate path in handleRate.
        this.emailFeedback = emailFeedback;
    }

    public int getRateStyle() {
        return this.rateStyle;
    }

    @Override
    public void onStarClick(final int star) {
        if (rateStyle == 5) {
            if (ratingBar != null) {
                ratingBar.clearClickListeners();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        handleFunctionClick();
                        listener.onPositiveClick();
                    }
                }
            }, 1000L);
        }
    }
}
