/*
 * Shows messages through one reused Toast whose display time the caller chooses. Each call cancels
 * any pending hide, then updates or creates the toast, shows it, and posts HideToastTask to cancel
 * it after delayMillis.
 */
package com.ralsalia.tools.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ralsalia.tools.util.Logger;

public class ToastUtil {

    /**
     * Created when the class loads, so it is bound to that thread's looper; the class has to be
     * first used on a thread that has one.
     */
    private static Handler handler=new Handler();
    
    private static Runnable hideRunnable=new HideToastTask();
    static Toast toast;
    
    public static void showToastById(Context context,int stringId,int time){
        showToast(context,context.getString(stringId),time);
    }

    public static void showToast(Context context,String text,int delayMillis){
        try {
            handler.removeCallbacks(hideRunnable);
            if(toast==null){
                // Created once with the first context and reused afterwards. LENGTH_LONG sets the
                // longest display, and the posted task can end it sooner.
                toast=Toast.makeText(context, text, Toast.LENGTH_LONG);
                Logger.log("ToastUtil", "toast is create...");
            }else{
                toast.setText(text);
                Logger.log("ToastUtil", "toast value is : "+text);
            }
            handler.postDelayed(hideRunnable, delayMillis);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("ToastUtil", "toast error, text is value: "+text+", delayMillis is : "+delayMillis);
        }
    }

     
    
}
