/*
 * Vibrates the device once for 500 ms, printing and otherwise ignoring any exception, such as a
 * missing vibrator service or permission.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    public static void Vibrator(Context context){
        try {
            Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
