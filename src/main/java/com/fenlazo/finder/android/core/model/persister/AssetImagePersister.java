/*
 * Keeps one asset's badge bitmap as a file in the app's private files directory, named from the
 * asset ID fixed at construction. persist writes the bitmap. load decodes it back and stamps it
 * with the file's modification time. clear deletes the file. All three find the file through
 * getPath.
 */
package com.fenlazo.finder.android.core.model.persister;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Persister;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Persists asset badge images in files using asset ID.
 * 
 */
public class AssetImagePersister implements Persister<BitmapHolder> {

	long assetId;
	
	public AssetImagePersister(long assetId) {
		this.assetId = assetId;
	}
	
	public void persist(BitmapHolder record) {
		if (record != null && record.bitmap != null) {
			String imagePath = getPath();
			FileOutputStream out = null;
			try {
				// MODE_PRIVATE replaces any earlier file of the same name; if opening or writing
				// fails, the exception is dropped and the call returns without notice.
				out = FenlaZoApplication.getAppContext().openFileOutput(imagePath, Context.MODE_PRIVATE);

				record.bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}

	public Cached<BitmapHolder> load() {
		String imagePath = getPath();
		try {
			File entry = FenlaZoApplication.getAppContext().getFileStreamPath(imagePath);
			if (entry.exists()) {
				Bitmap bitmap = null;
				FileInputStream in = new FileInputStream(entry);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// The file's last-modified time becomes the Cached timestamp; decodeStream yields
				// null for data it cannot decode, and that null is wrapped as is.
				return new Cached<BitmapHolder>(new BitmapHolder(bitmap, assetId), entry.lastModified());
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// Reached when the file is missing or reading it fails.
		return null;
	}

	public String getPath() {
		// For asset ID 42 this gives "42.jpg", a bare name resolved against the app's files
		// directory.
		StringBuilder path = new StringBuilder();
		path.append(assetId);
		path.append(".jpg");
		return path.toString();
	}
	
	/**
	 * deletes the file, not the cache entry for this Asset's picture
	 */
	public void clear() {
		Context appContext = FenlaZoApplication.getAppContext();
		File fileStreamPath = appContext.getFileStreamPath(getPath());
		fileStreamPath.delete();
	}
}
