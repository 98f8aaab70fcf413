/*
 * Builds the logo screen from a launcher intent and then gives it two seconds of main-looper clock
 * time to start its successor. The next screen is built from the intent the logo screen started
 * and then idled every 50 ms for three seconds of real time. This lets answers from background
 * threads and the LibraryServer reach it before it is printed and drawn.
 */
package com.gartetor.shunyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.shunyi.ui.DGLogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): launches the app as Android does, against the stand-in web
 * service, follows it from the logo screen to the main screen and shows each screen as text and as
 * target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.gartetor.shunyi", DGLogoActivity.class.getName());
		Activity logo = Robolectric.buildActivity(DGLogoActivity.class, launch).setup().get();
		show("logo", logo);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(logo).getNextStartedActivity();
		// The class is read from the started intent, so the run follows whichever activity the
		// logo screen chose and passes that intent on.
		Class<?> mainClass = Class.forName(next.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		final Activity main = Robolectric.buildActivity((Class<Activity>) mainClass, next).setup().get();
		// Real time rather than looper time, because the work runs on real threads; each idle runs
		// whatever they have posted.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		show("main", main);
	}

	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " screen (" + activity.getClass().getSimpleName() + ")");
		printTexts(root);
		// Real pixels come from the NATIVE graphics mode set on the class. createBitmap rejects a
		// zero width or height, so setup() must already have laid out the decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   picture: " + file.getPath());
	}

	/**
	 * Walks the tree depth first, printing each non-empty TextView text in tree order, button
	 * labels included. A hidden or off-screen view is skipped together with all its children.
	 */
	private static void printTexts(View view) {
		// Pages of a pager that are kept off the screen are left out.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
