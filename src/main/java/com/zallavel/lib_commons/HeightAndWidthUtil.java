package com.zallavel.lib_commons;

//屏幕尺寸，启动时设置
public class HeightAndWidthUtil {
    //屏幕宽度(px)
    public static int screenWidth;
}
