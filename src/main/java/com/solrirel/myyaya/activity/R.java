package com.solrirel.myyaya.activity;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher = 2131165445;
        public static int none = 2131165557;

        private drawable() {
        }
    }

    public static final class id {
        public static int add = 2131230792;
        public static int faxian = 2131230933;
        public static int lllayout = 2131231025;
        public static int logo_icon = 2131231035;
        public static int state_viewone = 2131231229;
        public static int tongxunlu = 2131231260;

        private id() {
        }
    }

    public static final class layout {
        public static int top1 = 2131361926;

        private layout() {
        }
    }

    public static final class raw {
        public static int bumu = 2131558400;
        public static int lock = 2131558403;
        public static int msb = 2131558406;
        public static int start = 2131558407;
        public static int unlock = 2131558408;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131624047;
        public static int main_title = 2131624224;

        private string() {
        }
    }
}
