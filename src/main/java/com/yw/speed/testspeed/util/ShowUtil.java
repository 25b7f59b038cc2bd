package com.yw.speed.testspeed.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Both methods show a short toast; the second takes a string resource id.
 */
public class ShowUtil {
    /**
     * 显示
     * @param context
     * @param content
     */
    public static void showToast(Context context,String content){
        Toast.makeText(context,content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示
     * @param context
     * @param Rid
     */
    public static void showToast(Context context,int Rid){
        Toast.makeText(context,Rid, Toast.LENGTH_SHORT).show();
    }
}
