/*
 * Mutable device record, an mdn string plus its network. It is built with the default constructor
 * and filled through setters.
 */
package com.cydalix.finder.core.v1.dto;

import com.cydalix.finder.core.v1.dto.admintool.TNetwork;

import java.io.Serializable;

public class TDevice implements Serializable {
    private String mdn;
    private TNetwork network;

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setNetwork(TNetwork network) {
        this.network = network;
    }
}
