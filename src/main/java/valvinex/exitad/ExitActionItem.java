/*
 * Holds the title, button text, colors and icons for one exit action row, plus the listener to run
 * when the row is used. Each getter fills an unset value from the app's resources on its first
 * call and caches it. -1 marks an unset color or icon, and null or empty marks unset text.
 */
package valvinex.exitad;

import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

public class ExitActionItem {

    private String title;
    private String buttonText;
    private int iconRes = -1;
    private int titleColor = -1;
    private int buttonColor = -1;
    private int buttonIconRes = -1;

    private ExitActionListener clickAction;

    /**
     * Kept for the lazy default lookups. The getters that wrap it in Objects.requireNonNull throw
     * NullPointerException if it is null.
     */
    private Context context;

    public ExitActionItem(Context context) {
        this.context = context;
    }

    public int getIconRes() {
        if (iconRes == -1) {
            iconRes = ExitResources.getDrawableId(context, "exa_icon_item_action");
        }
        return iconRes;
    }

    public ExitActionItem setClickAction(ExitActionListener clickAction) {
        this.clickAction = clickAction;
        return this;
    }

    /**
     * Passing null or an empty string brings back the default title on the next getTitle call.
     */
    public ExitActionItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ExitActionItem setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public String getTitle() {
        // TextUtils.isEmpty treats null and "" alike, so both trigger the default string lookup.
        if (TextUtils.isEmpty(title)) {
            title = ExitResources.getString(Objects.requireNonNull(context), "exa_text_title_action");
        }
        return title;
    }

    public int getTitleColor() {
        if (titleColor == -1) {
            titleColor = Objects.requireNonNull(context).getResources().getColor(R.color.exa_color_text_title_black);
        }
        return titleColor;
    }

    public String getButtonText() {
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = ExitResources.getString(Objects.requireNonNull(context), "exa_text_button_action");
        }
        return buttonText;
    }

    public int getButtonColor() {
        if (buttonColor == -1) {
            buttonColor = Objects.requireNonNull(context).getResources().getColor(R.color.exa_color_text_item_button);
        }
        return buttonColor;
    }

    public int getButtonIconRes() {
        if (buttonIconRes == -1) {
            buttonIconRes = ExitResources.getDrawableId(context, "exa_item_action_button");
        }
        return buttonIconRes;
    }

    /**
     * Returns null if setClickAction was never called.
     */
    public ExitActionListener getClickAction() {
        return clickAction;
    }
}
