/*
 * Uploads a new photo for an asset, then saves the bitmap locally and marks asset images dirty,
 * and onPostExecute sets the returned bitmap on the Asset object. The three steps in
 * doInBackground run in order inside one try, so a thrown API error skips persisting and the dirty
 * mark.
 */
package com.fenlazo.finder.android.core.task;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.util.android.api.ApiTask;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.Persister;

public class SetAssetImageTask  extends ApiTask<Void, Void, Bitmap>
{
	Asset asset;
	Bitmap bitmap;
	/**
	 * Persister supplied by the caller; it must be non-null, since doInBackground calls persist on
	 * it after the upload returns.
	 */
	Persister<BitmapHolder> bitmapPersister = null;

	public SetAssetImageTask(Asset asset, Bitmap bitmap,
			Persister<BitmapHolder> bitmapPersister, Callback<Bitmap> callback) {
		super(callback);
		this.asset = asset;
		this.bitmapPersister = bitmapPersister;
		this.bitmap = bitmap;
	}

	@Override
	protected Bitmap doInBackground(Void... arg0) {
		try {
			FinderApiFactory.getApi().updateMemberPhoto(asset, bitmap);
			// Keyed by the asset id, so the saved image is tied to this asset.
			bitmapPersister.persist(new BitmapHolder(bitmap, asset.getId()));
			AssetManager.touchAssetImageDirty();
		}catch(FinderApiException x){
    		passError(x);
		}
		catch(FinderAuthorizationException x){
			passError(x);
		}
		// The bitmap is returned whether or not the upload threw, so onPostExecute receives the
		// same bitmap in both cases.
		return bitmap;
	}

	@Override
	protected void onPostExecute( Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// A null bitmap leaves the asset's current photo as is.
		if(bitmap!=null)
				asset.setPhoto(bitmap);
	}

}
