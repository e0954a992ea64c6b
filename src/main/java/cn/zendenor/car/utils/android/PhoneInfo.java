/*
 * Gathers device and app details. Static helpers return the app label, device id, display metrics
 * and external storage root, or open the location settings. An instance captures the telephony
 * service, display metrics and app label at construction and uses them in getphoneinfo. That
 * method bundles the carrier name, line number, resolution, brand, OS release, device id and app
 * label into a seven-element array in that order, and getProvidersName derives the carrier name
 * from the subscriber id prefix.
 */
package cn.zendenor.car.utils.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

public class PhoneInfo {
    TelephonyManager telephonyManager;
    DisplayMetrics dm;
    
    /**
     * If the package lookup fails, the "Unknown" default is returned instead of an exception.
     */
    public static String getAPPName(Context context) {
        String appName = "Unknown";
        try {
            PackageManager packageManager = context
                    .getPackageManager();
            PackageInfo packInfo = context
                    .getPackageManager().getPackageInfo(
                            context.getPackageName(), 0);
            appName = (String) packageManager
                    .getApplicationLabel(packageManager
                            .getApplicationInfo(packInfo.packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }
    
    public static String GetDeviceID(Context context) {
        TelephonyManager telm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        return telm.getDeviceId();
    }
    
    /**
     * Fills a fresh DisplayMetrics from the default display through WindowManager, whereas the
     * constructor takes the metrics held by the resources.
     */
    public static DisplayMetrics getDisplayMetrics(Context context){
        DisplayMetrics dm=new DisplayMetrics();
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static File getRootPath(){
        return Environment.getExternalStorageDirectory();
    }
    
    String appname;
    public PhoneInfo(Context context){
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);//获取系统服务
        dm = context.getResources().getDisplayMetrics();
        appname=getAPPName(context);
    }
    /**
     * Entries can be null where the telephony service returns null or no carrier prefix matches;
     * resolution is width then height in pixels, for example "1080x1920".
     */
    public String[] getphoneinfo(){
        String providersName=getProvidersName();
        String phonenumber=telephonyManager.getLine1Number();
        String resolution= dm.widthPixels+"x"+dm.heightPixels;
        String phonebrand= Build.BRAND;
        String phonesystem=Build.VERSION.RELEASE;
        String phoneID=telephonyManager.getDeviceId();

        return new String[]{providersName,phonenumber,resolution,phonebrand,phonesystem,phoneID,appname};
    }
    

    /**
     * Tries the location source settings screen first and, if no activity handles it, retries the
     * same intent with the general settings action; any failure on that second try is swallowed.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
     */
    public  static void openGps(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                
                }
            }
    }
    /**
     * Returns null when the subscriber id is null or matches none of the four checked prefixes;
     * the first two prefixes map to the same name.
     */
    public String getProvidersName()
    {
    String ProvidersName = null;
    //返回唯一的用户ID；就是这张卡的编号神马的
    String IMSI = telephonyManager.getSubscriberId();
     System.out.println(IMSI);
     if (IMSI == null)
      {
          return ProvidersName;
      }
     if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
      {
          ProvidersName = "中国移动";
          } else if (IMSI.startsWith("46001")) 
         {
             ProvidersName = "中国联通";
         } else if (IMSI.startsWith("46003")) 
         {
            ProvidersName = "中国电信";
         }
    return ProvidersName;
    }
}
