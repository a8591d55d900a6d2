package com.gt.gcm;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837666;
        public static final int ic_stat_gcm = 2130837667;
    }

    public static final class layout {
        public static final int main = 2130903055;
    }

    public static final class string {
        public static final int app_name = 2131165191;
        public static final int hello = 2131165220;
    }
}
