/*
 * Holds one process-wide manager, created by init with a config and an optional listener provider;
 * getInstance returns null until then. The open methods set the config's action, build the viewer
 * Intent from it, add a font-scale extra and start the activity. linkifyPolicyText builds a
 * sentence in which the terms and privacy titles are tappable spans that call those same open
 * methods.
 */
package net.valvinex.common.internal.consent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ConsentManager {
    /**
     * volatile so that the double-checked locking in init publishes a fully built instance to
     * other threads.
     */
    private static volatile ConsentManager instance = null;
    private WeakReference<Context> contextRef;
    private ConsentConfig config;
    private ConsentListenerProvider listenerProvider;

    private ConsentManager(Context context, ConsentConfig config, ConsentListenerProvider listenerProvider) {
        this.contextRef = new WeakReference<>(context);
        this.config = config;
        // A null provider is replaced, so getListenerProvider never returns null.
        this.listenerProvider = listenerProvider == null ? new ConsentListenerProvider() : listenerProvider;
    }

    public static void init(Context context, ConsentConfig config) {
        ConsentManager.init(context, config, null);
    }

    /**
     * Only the first call creates the manager; later calls are ignored, even with a different
     * config or provider.
     */
    public static void init(Context context, ConsentConfig config, ConsentListenerProvider listenerProvider) {
        if (ConsentManager.instance == null) {
            synchronized (ConsentManager.class) {
                if (ConsentManager.instance == null) {
                    ConsentManager.instance = new ConsentManager(context, config, listenerProvider);
                }
            }
        }
    }

    public static ConsentManager getInstance() {
        return ConsentManager.instance;
    }

    public void openTerms(Context context) {
        openTerms(context, 200f);
    }

    public void openTerms(Context context, float fontScale) {
        // Does nothing without a context or a config. Setting action 0 changes the config that
        // every later call shares.
        if (context != null && config != null) {
            config.setAction(0);
            Intent intent = config.buildIntent(context).putExtra("font-scale", fontScale);
            context.startActivity(intent);
        }
    }

    public void openPrivacyPolicy(Context context) {
        openPrivacyPolicy(context, 200f);
    }

    public void openPrivacyPolicy(Context context, float fontScale) {
        if (context != null && config != null) {
            config.setAction(1);
            Intent intent = config.buildIntent(context).putExtra("font-scale", fontScale);
            context.startActivity(intent);
        }
    }

    public void linkifyPolicyText(final Context context, TextView tv) throws IllegalAccessException, NoSuchFieldException {
        if (context != null && tv != null) {
            // Every string name is looked up before the TextView is touched, so a missing name
            // throws and leaves the view unchanged.
            SpannableStringBuilder str = new SpannableStringBuilder(context.getResources().getString(ConsentResources.getStringId("consent_policy_first_part")).trim());
            str.append(" ");
            str.append(context.getResources().getString(ConsentResources.getStringId("consent_term_of_services_title")).trim());

            ClickableSpan clickableSpan =
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            openTerms(context);
                        }
                    };
            // The span covers the title just appended at the end. For example, with a first part
            // of 20 chars and a title of 16, str has 37 chars and the span runs from 21 to 37.
            str.setSpan(
                    clickableSpan,
                    str.length() - context.getResources().getString(ConsentResources.getStringId("consent_term_of_services_title")).trim().length(),
                    str.length(),
                    0);
            str.append(" " + context.getResources().getString(ConsentResources.getStringId("consent_policy_second_part")) + " ");
            str.setSpan(new ForegroundColorSpan(Color.BLACK), str.length(), str.length(), 0);
            str.append(context.getResources().getString(ConsentResources.getStringId("consent_privacy_policy_title")).trim());
            ClickableSpan clickableSpan2 =
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            openPrivacyPolicy(context);
                        }
                    };
            // The same length-from-end arithmetic, applied after the second part, so the span
            // covers only the privacy title.
            str.setSpan(
                    clickableSpan2,
                    str.length() - context.getResources().getString(ConsentResources.getStringId("consent_privacy_policy_title")).trim().length(),
                    str.length(),
                    0);

            // A ClickableSpan only receives taps when a LinkMovementMethod is set; the transparent
            // highlight hides the tap highlight color.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
            tv.setText(str, TextView.BufferType.SPANNABLE);
        }
    }

    public ConsentListenerProvider getListenerProvider() {
        return this.listenerProvider;
    }
}
