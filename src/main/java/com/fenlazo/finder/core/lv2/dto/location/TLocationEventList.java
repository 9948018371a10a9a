/*
 * Holder of location events; items has no setter and is null until filled.
 */
package com.fenlazo.finder.core.lv2.dto.location;

import java.util.List;

public class TLocationEventList
{
    private List<TLocationEvent> items;

    public List<TLocationEvent> getItems () {
        return items;
    }
}
