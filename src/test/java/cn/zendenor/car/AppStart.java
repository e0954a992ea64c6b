/*
 * Launches the app through Host, lets two seconds pass, prints the visible texts of the launcher
 * screen's view tree and renders that tree to a PNG; it asserts nothing.
 */
package cn.zendenor.car;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app in Robolectric, its host, against the platform stand-in.
 * It opens the launcher activity, prints the screen's texts and saves target/start.png.
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity start = Host.launch();
		System.out.println("platform: " + Host.platform().baseUrl());
		// Steps of 50 ms each run queued service calls and idle the main looper, so delayed
		// start-up work has run before the screen is read.
		Host.pass(2000);
		View root = start.getWindow().getDecorView();
		System.out.println("screen: " + start.getClass().getSimpleName());
		printTexts(root);
		// Sized from the laid-out decor view; a zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/start.png");
	}

	private static void printTexts(View v) {
		// An invisible or gone view hides its whole subtree, so the recursion stops there.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// An empty field falls back to its hint, so EditTexts show as their prompts.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
