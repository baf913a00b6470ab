package com.mx.torletra;

/**
 * Automatically generated file. DO NOT MODIFY
 */

public final class R {
    public static final class drawable {
        public static final int icon_x=0x7f02004c;
        public static final int img_border=0x7f02004d;
        public static final int img_waiting=0x7f02004e;
        public static final int selector_textcolor=0x7f02006d;
    }

    public static final class id {
        public static final int btnClose=0x7f0c0055;
        public static final int btnUpdate=0x7f0c0054;
        public static final int imgLoading=0x7f0c0053;
        public static final int popUpArea=0x7f0c0051;
        public static final int txtTitle=0x7f0c0056;
        public static final int webView=0x7f0c0052;
    }

    public static final class layout {
        public static final int app_news=0x7f040019;
        public static final int app_update=0x7f04001a;
    }

    public static final class string {
        public static final int app_name=0x7f060015;
    }
}
