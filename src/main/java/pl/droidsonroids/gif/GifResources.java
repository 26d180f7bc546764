package pl.droidsonroids.gif;

/**
 * Gif resource constants.
 */

public final class GifResources {

    // Styleable attribute arrays and the index of each attribute within them
    public static final class GifStyleables {

        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
        /**
         * Order must match the GifTextureView_ indices; swapping entries makes gifSource and
         * isOpaque read each other.
         */
        public static final int[] GifTextureView = {
                2130968927,
                2130968974
        };
        /**
         * Same rule: freezesAnimation reads element 0, loopCount element 1.
         */
        public static final int[] GifView = {
                2130968924,
                2130969109
        };
    }
}
