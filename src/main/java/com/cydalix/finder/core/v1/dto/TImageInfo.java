/*
 * Holds one stock image id, the int that chooseStockImage and getStockImageData take.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

/** One stock image. */
public class TImageInfo implements Serializable {
    private int id;

    public TImageInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
