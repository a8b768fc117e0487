/*
 * Saves a picture of the main menu on a 360 by 640 dp screen, with whatsNewSeen false so the
 * first-launch state shows.
 */
package com.rallezo.exampdd;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app with Robolectric as its host: builds ExamPDDActivity, gives its window focus as
 * Android does, and writes the window to target/exampdd.png. Not a test: the README's start command
 * runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		// frame draws only the activity's window, not dialogs in their own windows.
		Bitmap bitmap = App.start(null, false).frame();
		// The path is relative, resolved against the working directory.
		File png = new File("target/exampdd.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main menu written to " + png);
	}
}
