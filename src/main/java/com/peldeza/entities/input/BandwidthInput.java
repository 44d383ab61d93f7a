/*
 * Adds the product id to the common HNSInput request parameters under the key productID, with a
 * capital ID.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

public class BandwidthInput extends HNSInput {
    public int productId;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("productID", productId);
    }
}
