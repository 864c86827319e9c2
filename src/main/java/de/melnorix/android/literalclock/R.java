package de.melnorix.android.literalclock;

/**
 * Автоматически сгенерированный класс. Не изменяет!
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int catouche=0x7f020000;
        public static final int elf=0x7f020001;
    }
    public static final class id {
        public static final int Widget=0x7f090002;
        public static final int appwidget_text=0x7f090003;
        public static final int language_spinner=0x7f090000;
        public static final int okButton=0x7f090001;
    }
    public static final class layout {
        public static final int configuration=0x7f030000;
        public static final int literal_clock=0x7f030001;
    }
    public static final class xml {
        public static final int literal_clock_info=0x7f040000;
    }
    public static final class raw {
        public static final int info=0x7f050000;
        public static final int time_bavarian=0x7f050001;
        public static final int times=0x7f050002;
        public static final int times_hessian=0x7f050003;
        public static final int times_platt=0x7f050004;
        public static final int times_russian=0x7f050005;
        public static final int times_swiss=0x7f050006;
        public static final int times_tirolean=0x7f050007;
    }
    public static final class array {
        public static final int languages=0x7f060000;
    }
    public static final class string {
        public static final int colorA=0x7f070009;
        public static final int colorB=0x7f070008;
        public static final int colorG=0x7f070007;
        public static final int colorR=0x7f070006;
        public static final int configuratorTitle=0x7f070005;
        public static final int language_choice=0x7f07000a;
        public static final int recommend=0x7f070001;
        public static final int recommendation_body=0x7f070004;
        public static final int recommendation_subject=0x7f070003;
        public static final int restart=0x7f070002;
        public static final int widgetTitle=0x7f070000;
    }

    public static final class menu {
        public static final int option_menu=0x7f080000;
    }

    public static final class action {
        public static final int recommend=0x7f0a0000;
        public static final int restart=0x7f0a0001;
    }
}
