package com.gt.climagecache;

public final class R {

    public static final class drawable {
        public static final int anim_loading = 2130837513;
        public static final int loading01 = 2130837720;
        public static final int loading02 = 2130837721;
        public static final int loading03 = 2130837722;
        public static final int loading04 = 2130837723;
        public static final int loading05 = 2130837724;
        public static final int loading06 = 2130837725;
        public static final int loading07 = 2130837726;
        public static final int loading08 = 2130837727;
    }

    public static final class id {
        public static final int image_scale_type = 2131361792;
    }

    public static final class string {
        public static final int app_name = 2131165191;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
