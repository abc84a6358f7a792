package com.obronia.btc;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int dialog_enter = 2130771983;
        public static int dialog_out = 2130771984;

        private anim() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034181;
        public static int colorPrimary = 2131034182;
        public static int colorPrimaryDark = 2131034183;

        private color() {
        }
    }

    public static final class drawable {
        public static int anim_loading = 2131165303;
        public static int loading01 = 2131165502;
        public static int loading02 = 2131165503;
        public static int loading03 = 2131165504;
        public static int loading04 = 2131165505;
        public static int loading05 = 2131165506;
        public static int loading06 = 2131165507;
        public static int loading07 = 2131165508;
        public static int selector_jz_btn = 2131165649;
        public static int selector_login_btn = 2131165650;

        private drawable() {
        }
    }

    public static final class id {
        public static int cb = 2131230858;
        public static int cbb = 2131230860;
        public static int connect_progress = 2131230886;
        public static int css = 2131230892;
        public static int id_tv_loadingmsg = 2131230965;
        public static int lc = 2131231010;
        public static int loadingImageView = 2131231026;
        public static int pd = 2131231099;
        public static int progress = 2131231125;
        public static int retry = 2131231152;
        public static int rpd = 2131231162;
        public static int te = 2131231243;
        public static int ul = 2131231290;
        public static int un = 2131231291;
        public static int vf_btc = 2131231304;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_btc = 2131361822;
        public static int activity_enter = 2131361823;
        public static int activity_login = 2131361824;
        public static int dialog_loading = 2131361859;
        public static int item_bt_info = 2131361872;
        public static int lifecycle_fragment_simple_loading = 2131361874;
        public static int tpl_btc_layout = 2131361935;
        public static int tpl_no_permission_layout = 2131361936;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int btstart = 2131492864;
        public static int btstop = 2131492865;
        public static int enter = 2131492866;
        public static int home_gb = 2131492867;
        public static int home_ly = 2131492868;
        public static int home_ly_cw = 2131492869;
        public static int home_ly_hs = 2131492870;
        public static int home_open = 2131492871;
        public static int ic_launcher = 2131492872;
        public static int login_but = 2131492873;
        public static int login_but_press = 2131492874;
        public static int login_icon_fh = 2131492875;
        public static int login_icon_fh_press = 2131492876;
        public static int login_icon_jz = 2131492877;
        public static int login_icon_jz_press = 2131492878;
        public static int login_icon_mm = 2131492879;
        public static int login_icon_zh = 2131492880;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int lock_failure = 2131558404;
        public static int lock_success = 2131558405;
        public static int unlock_failure = 2131558409;
        public static int unlock_success = 2131558410;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131624047;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131689478;
        public static int bes = 2131689843;
        public static int his = 2131689847;
        public static int ld = 2131689852;
        public static int lds = 2131689853;
        public static int les = 2131689854;

        private style() {
        }
    }
}
