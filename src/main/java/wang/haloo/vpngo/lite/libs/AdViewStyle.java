/*
 * Holds the colour set a native ad view is painted with, filled only through the nested Builder,
 * since every field is private and has no setter of its own. Builder creates one AdViewStyle up
 * front. Each of its setters writes one field on that object and returns the builder for chaining,
 * and build hands back that same object. Any colour left unset stays 0.
 */
package wang.haloo.vpngo.lite.libs;

/**
 * The colours of a native ad view. The "OnSecondary" text colours are for templates whose text
 * sits on the secondary colour, the "Square" attribution colours for the alternate badge.
 * A style made with the plain constructor has every colour 0 (transparent).
 */
public final class AdViewStyle {
    /**
     * Every field starts at 0 and is written only by the matching Builder setter; setting the same
     * colour twice keeps the last value.
     */
    private int backgroundColor;
    private int contentBackgroundColor;
    private int titleTextColor;
    private int subtitleTextColor;
    private int titleTextColorOnSecondary;
    private int subtitleTextColorOnSecondary;
    private int actionSquareBackgroundColor;
    private int actionBackgroundColor;
    private int actionTextColor;
    private int attributionBackgroundColor;
    private int attributionTextColor;
    private int attributionSquareBackgroundColor;
    private int attributionSquareTextColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getSubtitleTextColor() {
        return subtitleTextColor;
    }

    public int getTitleTextColorOnSecondary() {
        return titleTextColorOnSecondary;
    }

    public int getSubtitleTextColorOnSecondary() {
        return subtitleTextColorOnSecondary;
    }

    public int getActionBackgroundColor() {
        return actionBackgroundColor;
    }

    public int getActionTextColor() {
        return actionTextColor;
    }

    public int getAttributionBackgroundColor() {
        return attributionBackgroundColor;
    }

    public int getAttributionTextColor() {
        return attributionTextColor;
    }

    public int getAttributionSquareBackgroundColor() {
        return attributionSquareBackgroundColor;
    }

    public int getAttributionSquareTextColor() {
        return attributionSquareTextColor;
    }

    public static final class Builder {
        /**
         * The one instance this builder fills; it exists from the builder's creation, so setters
         * write straight into it rather than into a staging copy.
         */
        private final AdViewStyle style = new AdViewStyle();

        /**
         * Each setter stores its argument unchanged, with no range check, and returns this
         * builder, so calls chain as new
         * Builder().setBackgroundColor(c).setActionTextColor(t).build().
         */
        public Builder setBackgroundColor(int color) {
            style.backgroundColor = color;
            return this;
        }

        public Builder setContentBackgroundColor(int color) {
            style.contentBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            style.titleTextColor = color;
            return this;
        }

        public Builder setSubtitleTextColor(int color) {
            style.subtitleTextColor = color;
            return this;
        }

        public Builder setTitleTextColorOnSecondary(int color) {
            style.titleTextColorOnSecondary = color;
            return this;
        }

        public Builder setSubtitleTextColorOnSecondary(int color) {
            style.subtitleTextColorOnSecondary = color;
            return this;
        }

        public Builder setActionSquareBackgroundColor(int color) {
            style.actionSquareBackgroundColor = color;
            return this;
        }

        public Builder setActionBackgroundColor(int color) {
            style.actionBackgroundColor = color;
            return this;
        }

        public Builder setActionTextColor(int color) {
            style.actionTextColor = color;
            return this;
        }

        public Builder setAttributionBackgroundColor(int color) {
            style.attributionBackgroundColor = color;
            return this;
        }

        public Builder setAttributionTextColor(int color) {
            style.attributionTextColor = color;
            return this;
        }

        public Builder setAttributionSquareBackgroundColor(int color) {
            style.attributionSquareBackgroundColor = color;
            return this;
        }

        public Builder setAttributionSquareTextColor(int color) {
            style.attributionSquareTextColor = color;
            return this;
        }

        /**
         * Returns the instance being filled, not a copy: a setter called after build changes the
         * style already returned, and calling build twice gives the same object twice.
         */
        public AdViewStyle build() {
            return style;
        }
    }
}
