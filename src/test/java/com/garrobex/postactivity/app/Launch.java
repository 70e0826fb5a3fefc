/*
 * Not a check but a printout: it starts MainActivity on an empty database and writes the screen's
 * class and title to standard output. It then prints the text of every TextView in its content
 * view, depth first.
 */
package com.garrobex.postactivity.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Starts the app as its launcher does, on a fresh install, and prints what its first screen shows. */
@RunWith(AppTestRunner.class)
public class Launch {

	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// Buttons are TextViews too, so their labels print; other leaf views print nothing.
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
