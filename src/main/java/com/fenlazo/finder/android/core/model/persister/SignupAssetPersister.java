package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Persister class for Assets. Should be persisted at different location on device as compared to 
 * {@link com.fenlazo.finder.android.core.model.persister.AssetPersister}.
 * 
 */
public class SignupAssetPersister extends AssetPersister {
  /**
   * The "signup_asset" key keeps signup assets separate from the assets that AssetPersister
   * stores.
   */
  private static final WMCache.Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>> CACHE_KEY = 
      new WMCache.Key<Cached<List<Asset>>, Cached<ArrayList<HashMap>>>("signup_asset", WMCache.Region.DISK);
  
  public SignupAssetPersister() { super(CACHE_KEY); }
}
