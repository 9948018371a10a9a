/*
 * Holder of schedule checks; items has no setter and is null until filled.
 */
package com.fenlazo.finder.core.lv2.dto.alert;

import java.util.List;

public class TScheduleCheckList
{
    private List<TScheduleCheck> items;

    public List<TScheduleCheck> getItems () {
        return items;
    }
}
