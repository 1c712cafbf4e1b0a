package milatra.android;

public final class R {
    public static final class color {
        public static final int holo_blue = 0x7f060010;
        public static final int holo_blue_dark = 0x7f060015;
        public static final int holo_green = 0x7f060012;
        public static final int holo_green_dark = 0x7f060017;
        public static final int holo_orange = 0x7f060013;
        public static final int holo_orange_dark = 0x7f060018;
        public static final int holo_purple = 0x7f060011;
        public static final int holo_purple_dark = 0x7f060016;
        public static final int holo_red = 0x7f060014;
        public static final int holo_red_dark = 0x7f060019;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020091;
    }
    public static final class string {
        public static final int app_name = 2131296295;
        public static final int serverErrorText = 2131296296;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361881;
        public static final int AppTheme = 2131361882;
    }
}
