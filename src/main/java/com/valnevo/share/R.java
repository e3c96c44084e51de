package com.valnevo.share;

/**
 * Template class for the Android application's resources.
 */
public final class R {

    private R () {
    }

    public static final class xml {
        public static int file_paths                      =0x7f150003;
        private xml() {}
    }
}
