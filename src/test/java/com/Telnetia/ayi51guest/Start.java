/*
 * Starts the tab screen against the local backend replacement and waits until the home tab's slide
 * row has children. It then prints each visible text and draws the window into target/start.png.
 * Robolectric's native graphics mode, set on the class, gives real pixels for the PNG.
 */
package com.Telnetia.ayi51guest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend replacement on loopback, then MainTabActivity as the launcher opens it.
 * Prints what the first screen shows and saves it as target/start.png. Run with -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTestBase {
	@Test
	public void run() throws Exception {
		System.out.println("backend replacement: " + server.url());
		MainTabActivity tabs = start(MainTabActivity.class);
		// "0" is the home tab's id; StartTest checks it holds a MainActivity, which this cast
		// relies on.
		MainActivity home = (MainActivity) tabs.getLocalActivityManager().getActivity("0");
		waitFor("the home slides", () -> ((ViewGroup) home.findViewById(R.id.lltDian)).getChildCount() > 0);
		View screen = tabs.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder();
		collectTexts(screen, shown);
		System.out.println("first screen shows:" + shown);
		// Bitmap.createBitmap throws if the decor view's width or height is still zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	/**
	 * Walks the tree depth first in child order. isShown is false when any ancestor is hidden, so
	 * a hidden subtree is skipped whole.
	 */
	private static void collectTexts(View view, StringBuilder shown) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
