package lib.gt.ga.v2;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_action_search=0x7f020093;
        public static final int ic_launcher=0x7f0200a2;
    }
    public static final class string {
        public static final int app_name=0x7f070007;
    }
}
