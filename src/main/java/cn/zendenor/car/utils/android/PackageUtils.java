/*
 * Reads facts about the running app's own package from PackageManager: its display label, its
 * PackageInfo and one string from its manifest meta-data. The three methods handle a failed lookup
 * differently. The label falls back to "Unknown", getPcakgeInfo passes NameNotFoundException to
 * the caller, and getMeta prints the stack trace and returns an empty string.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PackageUtils {

	public static String getAPPName(Context context) {
		String appName = "Unknown";
		try {
			PackageManager packageManager = context
					.getPackageManager();
			// The package is looked up twice, first for PackageInfo and then for ApplicationInfo
			// under the same package name.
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

	public static PackageInfo getPcakgeInfo(Context mContext) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = mContext.getPackageManager();
		return packageManager.getPackageInfo(
				mContext.getPackageName(), 0);
	}

    public static String getMeta(Context context,String metaString){
        PackageManager pm = context.getPackageManager();
        String packageName=context.getApplicationInfo().packageName;
        String value="";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            Bundle metaData = applicationInfo.metaData;
            // A missing meta-data bundle gives null, while a failed lookup leaves the empty
            // string; a key holding a non-string value also gives null from getString.
            value = metaData != null ? metaData.getString(metaString) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
