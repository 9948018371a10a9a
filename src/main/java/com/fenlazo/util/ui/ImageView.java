package com.fenlazo.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
	/**
	 * Remembers which resources were set so they can be reloaded after being released while
	 * hidden.
	 */
	private int imageResId, backgroundResId;
	private boolean imageResSet = false;
	private boolean backgroundResSet = false;

	public ImageView(Context context) {
		super(context);
	}

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setBackgroundResource(int resId) {
		super.setBackgroundResource(resId);

		this.backgroundResId = resId;
		this.backgroundResSet = true;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);

		this.imageResId = resId;
		this.imageResSet = true;
	}

	/**
	 * A drawable, bitmap or colour set any other way replaces the resource, which is then no
	 * longer restored.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.imageResSet = false;
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		this.backgroundResSet = false;
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		this.backgroundResSet = false;
	}

	/**
	 * Releases the image and background drawables that were set from
	 * resources, so their bitmaps are not held while the view is hidden.
	 */
	public void releaseDrawable() {
		if (this.imageResSet) {
			// Only drawables set by resource id are released, because a drawable set any other way
			// could not be restored; super keeps the recorded flags.
			super.setImageDrawable(null);
		}
		if (this.backgroundResSet) {
			super.setBackgroundDrawable(null);
		}
	}

	/**
	 * Sets the bitmap to the original Resource. Call this method to keep on using the bitmap
	 * ImageView after a call to {@link #releaseDrawable()}
	 */
	public void regainDrawable() {
		if (this.imageResSet) {
			// Calls super so the recorded ids and flags stay unchanged while reloading.
			super.setImageResource(this.imageResId);
		}
		if (this.backgroundResSet) {
			// The background goes through setBackgroundDrawable, so the flag is recorded again.
			setBackgroundResource(this.backgroundResId);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Views never given a resource id keep their drawables untouched across visibility
		// changes.
		if (this.imageResSet || this.backgroundResSet) {
			switch (visibility) {
				case VISIBLE:
					regainDrawable();
					break;
				case GONE:
				case INVISIBLE:
					releaseDrawable();
					break;
			}
		}
		// Runs after releasing or regaining so the base view sees the updated drawables.
		super.onWindowVisibilityChanged(visibility);
	}
}
