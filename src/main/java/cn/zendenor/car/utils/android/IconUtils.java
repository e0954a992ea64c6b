/*
 * Broadcasts a launcher request to add a home-screen shortcut to the given activity. It draws the
 * activity's icon on a 96x96 bitmap with the red text "aa" at (60, 20), and the shortcut takes the
 * activity's label as its name.
 */
package cn.zendenor.car.utils.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

public class IconUtils {

	/*
	 * * 获取Activity的名称，显示应用程序图片 aa为绘制在图标上的文字
	 */
	public static void addShortcutToDesktop(Activity context) {

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(context, context.getClass());
		intent.setAction(Intent.ACTION_MAIN);
		List<ResolveInfo> activities = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// At least one activity must resolve, and the icon must be a BitmapDrawable, or these
		// steps throw.
		ResolveInfo activityInfo = activities.get(0);
		String title = (String) activityInfo.loadLabel(pm);// 获取应用程序名称

		Drawable icon = activityInfo.loadIcon(pm);// 获取activity图片

		Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setTextSize(14f);
		p.setAntiAlias(true);
		// The icon is drawn at its own size from the top-left, so any part past 96 px is cut off.
		canvas.drawBitmap(((BitmapDrawable)icon).getBitmap(), 0, 0, p);

		canvas.drawText("aa", 60, 20, p);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

		// Passes duplicate=false so the launcher is asked not to add a second copy.
		shortcut.putExtra("duplicate", false);
		Intent response = new Intent(context, context.getClass());
		response.setAction(Intent.ACTION_MAIN);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, response);
		context.sendBroadcast(shortcut);
	}
}
