/*
 * Writes a list of stock bitmaps to numbered files in the app's private files directory and
 * records their names in DataStore. load reads them back in that order, and clear deletes them.
 * getInstance hands out one shared instance, and bitmapPaths carries the names between calls,
 * taken from the last persist, load or DataStore read.
 */
package com.fenlazo.finder.android.core.model.persister;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Persists asset stock bitmaps in files using saved file paths in DataStore.
 * 
 */
public class AssetStockImagesPersister implements Persister<List<Bitmap>> {

	private static AssetStockImagesPersister instance = null;
	private List<String> bitmapPaths;
	
	public static AssetStockImagesPersister getInstance() {
		
		if (instance == null) instance = new AssetStockImagesPersister();
		return instance;
	}
    
	private AssetStockImagesPersister() {
	}

	@Override
	public void persist(List<Bitmap> record) {
		if (record != null) {
			FileOutputStream out = null;
			bitmapPaths = new ArrayList<String>();
			try {
				int i = 0;
				for (Bitmap bitmap : record) {
					// The name depends only on position, so the third bitmap goes to
					// "StockImage2.jpg" and a later persist overwrites files at the same index.
					String path = "StockImage" + i + ".jpg";

					out = FenlaZoApplication.getAppContext()
							.openFileOutput(path,
									Context.MODE_PRIVATE);

                    // A null bitmap still leaves an empty file and a recorded path, keeping
                    // positions in step with the input list.
                    if ( bitmap != null) {
					  bitmap = Utils.getRoundedCornerBitmap(bitmap);
                    
					  bitmap.compress(CompressFormat.PNG, 90, out);
                    }

					out.flush();
					out.close();
					bitmapPaths.add(path);
					i++;
				}

				// Paths are saved only after every file is written; a failure part way drops the
				// exception and leaves DataStore with its earlier list.
				DataStore.saveStockImageBitmapPaths(bitmapPaths);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}

	@Override
	public Cached<List<Bitmap>> load() {
		bitmapPaths = DataStore.getStockImageBitmapPaths();

		if (bitmapPaths == null || bitmapPaths.isEmpty()) return null;

		List<Bitmap> returnList = new ArrayList<Bitmap>();
		FileInputStream in = null;
		try {
			long timestamp = 0;
			for(String bitmapPath : bitmapPaths) {
				File entry = FenlaZoApplication.getAppContext()
						.getFileStreamPath(bitmapPath);
				// Missing files are skipped, so the result can be shorter than the path list. The
				// timestamp comes from the first file found and stays 0 if none exists, and an
				// empty list is still returned in that case.
				if (entry.exists()) {
	                
					if (timestamp == 0)
						timestamp = entry.lastModified();
					in = new FileInputStream(entry);
					returnList.add(BitmapFactory.decodeStream(in));
					try {
						in.close();
					} catch (IOException e) {
					}
					in = null;
					
				}
			}
			return new Cached<List<Bitmap>>(returnList, timestamp);
		} catch (FileNotFoundException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		return null;
	}

	/**
	 * deletes the files, not the cache entry for this Assets' stock pictures
	 */
	public void clear() {
		// bitmapPaths is only set by persist or load, so before either of them the saved paths
		// are read from DataStore.
		if (bitmapPaths == null) {
			List<String> saved = DataStore.getStockImageBitmapPaths();
			bitmapPaths = saved != null ? new ArrayList<String>(saved) : new ArrayList<String>();
		}
		for (String bitmapPath : bitmapPaths) {
			Context appContext;
			try {
				appContext = FenlaZoApplication.getAppContext();
				File fileStreamPath = appContext
						.getFileStreamPath(bitmapPath);
				// A failed delete is only logged, and the loop moves on to the next path.
				if (!fileStreamPath.delete()) {
					Log.e("Couldn't delete");
				}
			} catch (Exception e) {
				Log.e(e.getCause());
			}
		}
		DataStore.saveStockImageBitmapPaths(Collections.<String> emptyList());
		bitmapPaths.clear();
	}
}
