/*
 * Collects optional view settings through chainable setters. Most values are paired with a boolean
 * flag, so a consumer can tell an explicit choice from the default through the has... and ...Set
 * getters. The self-referencing type parameter lets each setter return the concrete subclass, so a
 * chain started on a subclass keeps that subclass's extra setters. Width and height share one
 * reset, so only the most recently set of the two is kept.
 */
package app.prisabex;

import android.view.View;

public class BaseViewOptions<T extends BaseViewOptions<T>> {

    protected View.OnClickListener clickListener;
    protected boolean enabledSet;
    protected boolean enabled;
    protected int width;
    protected boolean widthSet;
    protected int paddingLeft;
    protected boolean paddingLeftSet;
    protected int height;
    protected boolean heightSet;
    protected int margin = 0;
    protected boolean marginSet = false;
    protected float scale;
    protected boolean scaleSet;
    protected int visibility;
    protected boolean selectedSet;
    protected boolean selected;

    protected boolean focusable;
    protected boolean clickableSet;
    protected boolean clickable;
    protected int rotation;
    protected boolean rotationSet;
    protected int translation;
    protected boolean translationSet;
    protected int cornerRadius;

    /**
     * Every flag starts false, and the values start neutral: scale 1, enabled, visible, not
     * clickable, no rotation and no translation.
     */
    protected BaseViewOptions() {
        resetSizes();
        scale = 1f;
        scaleSet = false;
        enabled = true;
        enabledSet = false;
        selected = false;
        selectedSet = false;
        clickListener = null;
        visibility = View.VISIBLE;
        focusable = false;
        clickable = false;
        clickableSet = false;
        rotation = 0;
        rotationSet = false;
        translation = 0;
        translationSet = false;
    }

    /**
     * Returns a wildcard-typed instance, so chained calls on it expose only the base setters.
     */
    public static BaseViewOptions<?> create() {
        return new BaseViewOptions<>();
    }

    public T setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.enabledSet = true;
        // Unchecked cast; it holds as long as each subclass passes its own type as T.
        return (T) this;
    }

    public T setClickable(boolean clickable) {
        this.clickable = clickable;
        this.clickableSet = true;
        return (T) this;
    }

    /**
     * Clears both width and height first. For example, setWidth(100).setHeight(50) ends with
     * hasWidth() false, width 0 and height 50, so only the last of the two calls survives.
     */
    public T setWidth(int width) {
        resetSizes();
        widthSet = true;
        this.width = width;
        return (T) this;
    }

    public T setPaddingLeft(int paddingLeft) {
        this.paddingLeftSet = true;
        this.paddingLeft = paddingLeft;
        return (T) this;
    }

    public T setMargin(int margin) {
        this.margin = margin;
        marginSet = true;
        return (T) this;
    }

    /**
     * Mirror of setWidth: a previously set width is cleared as well.
     */
    public T setHeight(int height) {
        resetSizes();
        heightSet = true;
        this.height = height;
        return (T) this;
    }

    public T setRotation(int rotation) {
        this.rotationSet = true;
        this.rotation = rotation;
        return (T) this;
    }

    public T setTranslation(int translation) {
        this.translationSet = true;
        this.translation = translation;
        return (T) this;
    }

    /**
     * Unlike most setters, no flag records the call, so a radius of 0 and an unset radius look the
     * same.
     */
    public T setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return (T) this;
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space; no flag records whether this
     * was called.
     */
    public T setVisible(boolean visible) {
        this.visibility = visible ? View.VISIBLE : View.GONE;
        return (T) this;
    }

    protected void resetSizes() {
        widthSet = false;
        width = 0;
        heightSet = false;
        height = 0;
    }

    public boolean hasWidth() {
        return widthSet;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasHeight() {
        return heightSet;
    }

    public int getHeight() {
        return height;
    }

    public int getMargin() {
        return margin;
    }

    public boolean hasMargin() {
        return marginSet;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isClickableSet() {
        return clickableSet;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public boolean hasPaddingLeft() {
        return paddingLeftSet;
    }


    public int getRotation() {
        return rotation;
    }

    public boolean hasRotation() {
        return rotationSet;
    }

    public int getTranslation() {
        return translation;
    }

    public boolean hasTranslation() {
        return translationSet;
    }
}
