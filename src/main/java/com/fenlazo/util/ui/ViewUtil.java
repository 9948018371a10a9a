package com.fenlazo.util.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtil {

	/**
	 * Sets (or, with null, removes) the background of the view.
	 */
	public static void setBackground(View view, Drawable background) {
		// View.setBackground exists from API level 16 on.
		view.setBackground(background);
	}
}
