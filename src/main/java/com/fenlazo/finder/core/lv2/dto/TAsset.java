/*
 * Asset returned by the common API, read by AssetDtoConverter; the boxed id may be null.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TAsset
{
    private Long id;
    private String name;
    private String mdn;

    public Long getId () {
        return id;
    }

    public String getName () {
        return name;
    }

    public String getMdn () {
        return mdn;
    }
}
