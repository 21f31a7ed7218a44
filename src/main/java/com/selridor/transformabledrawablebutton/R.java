package com.selridor.transformabledrawablebutton;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int backgroundColor = 0x7f040057;
        public static final int checkDraw = 0x7f0400c0;
        public static final int drawablePosition = 0x7f04018f;
        public static final int strokeColor = 0x7f0403ff;
        public static final int unCheckDraw = 0x7f0404c0;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 0x7f0800a3;
    }

    public static final class id {
        private id() {}

        public static final int angle_down = 0x7f0a006a;
        public static final int angle_left = 0x7f0a006b;
        public static final int angle_right = 0x7f0a006c;
        public static final int angle_up = 0x7f0a006d;
        public static final int arrow_down = 0x7f0a0078;
        public static final int arrow_left = 0x7f0a0079;
        public static final int arrow_right = 0x7f0a007a;
        public static final int arrow_up = 0x7f0a007b;
        public static final int background = 0x7f0a0084;
        public static final int bottom = 0x7f0a008b;
        public static final int check = 0x7f0a00ae;
        public static final int left = 0x7f0a0190;
        public static final int menu = 0x7f0a01c2;
        public static final int minus = 0x7f0a01cd;
        public static final int plus = 0x7f0a0232;
        public static final int right = 0x7f0a0253;
        public static final int top = 0x7f0a0303;
        public static final int x = 0x7f0a033f;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f12001e;
    }

    public static final class styleable {
        private styleable() {}

        public static final int TransformableButtonAttrs_backgroundColor = 0;
        public static final int TransformableButtonAttrs_checkDraw = 1;
        public static final int TransformableButtonAttrs_drawablePosition = 2;
        public static final int TransformableButtonAttrs_strokeColor = 3;
        public static final int TransformableButtonAttrs_unCheckDraw = 4;
        public static final int[] TransformableButtonAttrs = {
            0x7f040057, 0x7f0400c0, 0x7f04018f, 0x7f0403ff, 0x7f0404c0
        };
    }
}
