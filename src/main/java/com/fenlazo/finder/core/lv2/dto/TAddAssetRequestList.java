/*
 * Bundles the add-asset requests with the account email in the body of the common API's POST
 * assets call.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.List;

public class TAddAssetRequestList
{
    private List<TAddAssetRequest> items;
    private String email;

    public void setItems (List<TAddAssetRequest> items) {
        this.items = items;
    }

    public void setEmail (String email) {
        this.email = email;
    }
}
