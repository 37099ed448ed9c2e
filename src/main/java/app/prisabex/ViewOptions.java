/*
 * Adds text, gravity, alpha, style resource and animation settings to the base options, using the
 * same value-plus-flag pattern. The setters come in pairs that clear each other: text color with
 * gravity, and text size with alpha. Of each pair, only the setter called last is kept.
 * resolveAnimated lets a consumer supply its own default when no animation choice was made.
 */
package app.prisabex;

public class ViewOptions<T extends ViewOptions<T>> extends BaseViewOptions<T> {

    protected boolean styleResSet;
    protected int styleRes = 0;

    protected boolean gravitySet;
    protected int gravity;

    protected boolean textSizeSet;
    protected int textSize;
    protected int textColor;
    protected boolean textColorSet;
    protected float alpha;
    protected boolean alphaSet;

    protected boolean animatedSet;
    protected boolean animated;

    /**
     * Both reset helpers run here, so every flag in this class starts false.
     */
    protected ViewOptions() {
        resetColorAndGravity();
        animatedSet = false;
        animated = false;
        resetAppearance();
    }

    public T setAlpha(float alpha) {
        // Clears text size too. For example, setTextSize(14).setAlpha(0.5f) leaves hasTextSize()
        // false and textSize 0.
        resetAppearance();
        alphaSet = true;
        this.alpha = alpha;
        return (T) this;
    }

    public T setStyleRes(int styleRes) {
        this.styleRes = styleRes;
        styleResSet = true;
        return (T) this;
    }

    public T setAnimated(boolean animated) {
        animatedSet = true;
        this.animated = animated;
        return (T) this;
    }

    public T setTextColor(int textColor) {
        // Clears gravity too, so only the later of setTextColor and setGravity is kept.
        resetColorAndGravity();
        textColorSet = true;
        this.textColor = textColor;
        return (T) this;
    }

    protected void resetColorAndGravity() {
        textColor = 0;
        textColorSet = false;
        gravity = 0;
        gravitySet = false;
    }

    public T setGravity(int gravity) {
        // Clears any text color set earlier, for the same pairing reason as setTextColor.
        resetColorAndGravity();
        gravitySet = true;
        this.gravity = gravity;
        return (T) this;
    }

    protected void resetAppearance() {
        textSize = 0;
        textSizeSet = false;
        alpha = 0;
        alphaSet = false;
    }

    public T setTextSize(int textSize) {
        resetAppearance();
        textSizeSet = true;
        this.textSize = textSize;
        return (T) this;
    }

    public static ViewOptions<?> createOptions() {
        return new ViewOptions<>();
    }

    public boolean hasStyleRes() {
        return styleResSet;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public boolean hasTextColor() {
        return textColorSet;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean hasGravity() {
        return gravitySet;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Example: with no setAnimated call, resolveAnimated(true) returns true; after
     * setAnimated(false) it returns false whatever the argument.
     */
    public boolean resolveAnimated(boolean defaultAnimated) {
        return animatedSet ? animated : defaultAnimated;
    }

    public boolean hasTextSize() {
        return textSizeSet;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean hasAlpha() {
        return alphaSet;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Returns the raw value, which is false when never set; resolveAnimated is the way to fall
     * back to a caller's default.
     */
    public boolean isAnimated() {
        return animated;
    }
}
