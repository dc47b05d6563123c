package cn.melrilia.android.features.common;

/**
 * 资源文件索引
 */
public final class R {
    private R() {
    }

    /**
     * 进入/退出动画
     */
    public static final class anim {
        public static final int fade_in = 2130771968;
        public static final int fade_out = 2130771969;
        public static final int scale_in = 2130771971;
        public static final int scale_out = 2130771972;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2130968578;
        public static final int ic_launcher_background = 2130968581;
        public static final int purple_200 = 2130968584;
        public static final int purple_500 = 2130968585;
        public static final int purple_700 = 2130968586;
        public static final int teal_200 = 2130968587;
        public static final int teal_700 = 2130968588;
        public static final int white = 2130968591;

        private color() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131361792;
        public static final int ic_launcher_foreground = 2131361793;
        public static final int ic_launcher_round = 2131361794;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427329;

        private string() {
        }
    }

    public static final class style {
        public static final int ImageAnim;
        public static final int SnackbarAnim;
        public static final int Theme_BIT101;

        static {
            ImageAnim = 2131492874;
            SnackbarAnim = 2131492875;
            Theme_BIT101 = 2131492881;
        }

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131623936;
        public static final int data_extraction_rules = 2131623937;

        private xml() {
        }
    }
}
