package com.mingle.headsUp;

public final class R {
    
	public static final class string {
	    public static final int action_settings = 0x7f070024;
	    public static final int app_name = 0x7f07002b;
	    public static final int hello_world = 0x7f070053;
	}
    
	public static final class menu {
        public static final int my = 0x7f0f0000;
    }
    
    public static final class layout {
        public static final int notification = 0x7f030049;
        public static final int notification_bg = 0x7f03004a;
    }

    public static final class id {
        public static final int action_settings = 0x7f0e01fc;
        public static final int iconIM = 0x7f0e014a;
        public static final int line = 0x7f0e014e;
        public static final int menu1 = 0x7f0e0150;
        public static final int menu2 = 0x7f0e0153;
        public static final int menu3 = 0x7f0e0156;
        public static final int menuIM1 = 0x7f0e0151;
        public static final int menuIM2 = 0x7f0e0154;
        public static final int menuIM3 = 0x7f0e0157;
        public static final int menuL = 0x7f0e014f;
        public static final int menuText1 = 0x7f0e0152;
        public static final int menuText2 = 0x7f0e0155;
        public static final int menuText3 = 0x7f0e0158;
        public static final int messageTV = 0x7f0e014d;
        public static final int rootView = 0x7f0e0159;
        public static final int timeTV = 0x7f0e014c;
        public static final int titleTV = 0x7f0e014b;
    }
    
    public static final class drawable {
        public static final int bg_transparency_to_grey = 0x7f02004d;
        public static final int notification_bg = 0x7f0200b0;
        public static final int notification_bg2 = 0x7f0200b1;
        public static final int notification_bg3 = 0x7f0200b2;
    }
    
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090011;
        public static final int activity_vertical_margin = 0x7f090044;
    }
    
    public static final class color {
        public static final int gray = 0x7f0d0028;
        public static final int md_grey_300 = 0x7f0d003e;
        public static final int transparency = 0x7f0d0053;
        public static final int white = 0x7f0d0055;
    }
    
    public static final class styleable {
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;

        public static final int[] CircleImageView = {
            0x7f010096, 0x7f010097
        };
    }
    
    public static final class attr {
        public static final int border_color = 0x7f010097;
        public static final int border_width = 0x7f010096;
    }
}
