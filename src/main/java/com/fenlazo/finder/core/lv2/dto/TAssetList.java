/*
 * Wraps the asset list returned by the common API's POST assets call.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.List;

public class TAssetList
{
    private List<TAsset> items;

    public List<TAsset> getItems () {
        return items;
    }
}
