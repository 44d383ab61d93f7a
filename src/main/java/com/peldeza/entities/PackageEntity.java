/*
 * Purchasable package read from JSON: price, quantity, availability, product and billing names, a
 * type and a selection flag. loadJson replaces a zero price with the localized free text, and
 * getProductName then uses that text to choose between two display formats. clone returns a
 * separate object carrying the same values, selection included.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import unnamed.JsonUtils;
import unnamed.ListItem;
import unnamed.StringUtils2;
import com.google.gson.JsonElement;

public class PackageEntity extends ListItem implements Cloneable {
    /**
     * Used for paid packages: the bandwidth and then the localized word for total, in parentheses.
     */
    public static final String STRING_FORMAT_PRODUCT_NAME_TOTAL     = "(%s %s)";
    /**
     * Used for free packages: the name, the bandwidth, then the available amount in parentheses.
     */
    public static final String STRING_FORMAT_PRODUCT_NAME_AVAILABLE = "%s %s(%s)";

    public String  available;
    public String  billingDealName;
    public String  price;
    public String  productId;
    public String  productName;
    public String  quantity;
    public boolean selected;
    public int     productType;

    public String getAvailable() {
        return available;
    }

    public String getBandwidth() {
        // The quantity text goes through parseFloatOrZero and then StringUtils2.formatGigabytes.
        return StringUtils2.formatGigabytes(StringUtils2.parseFloatOrZero(quantity));
    }

    public String getBillingDealName() {
        return billingDealName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        String remainingCarePackage;
        String bandwidth = getBandwidth();
        // Free is detected by exact equality with the localized free text, which loadJson sets for
        // zero prices; unlike isFree, this comparison is case-sensitive.
        boolean isFreePackage = price.equals(AppHelper.getString(R.string.free));

        if (isFreePackage) {
            // The bandwidth is left out when the product name already contains it; for example,
            // name "Care", bandwidth B and available "3" give "Care B(3)", or "Care (3)" if the
            // name already holds B.
            String quantity = productName.contains(bandwidth) ? "" : bandwidth;
            remainingCarePackage = String.format(STRING_FORMAT_PRODUCT_NAME_AVAILABLE, productName, quantity, available);
        } else {
            // For a paid package named "Care", the result is "Care (B total)", where total is the
            // localized word, or "Care " with a trailing space when the name already holds the
            // bandwidth.
            String quantity = productName.contains(bandwidth) ? "" : String.format(STRING_FORMAT_PRODUCT_NAME_TOTAL, bandwidth, AppHelper.getString(R.string.total));
            remainingCarePackage = String.format("%s %s", productName, quantity);
        }

        return remainingCarePackage;
    }

    public int getProductType() {
        return productType;
    }

    public String getQuantity() {
        return quantity;
    }

    public boolean isFree() {
        return StringUtils2.parseFloatOrZero(price) == 0 ||
               (!TextUtils.isEmpty(price) && price.equalsIgnoreCase(AppHelper.getString(R.string.free)));
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void loadJson(JsonElement json) {
        if (JsonUtils.isNull(json)) return;
        this.price = JsonUtils.getString(json.getAsJsonObject(), "PRICE");
        this.quantity = JsonUtils.getString(json.getAsJsonObject(), "QTY");
        this.available = JsonUtils.getString(json.getAsJsonObject(), "AVAILABLE");
        this.productId = JsonUtils.getString(json.getAsJsonObject(), "PRODUCTID");
        this.productName = JsonUtils.getString(json.getAsJsonObject(), "PRODUCTNAME");
        this.billingDealName = JsonUtils.getString(json.getAsJsonObject(), "BILLINGDEALNAME");
        this.productType = JsonUtils.getInt(json.getAsJsonObject(), "PRODUCTTYPE");

        // A price of zero, such as "0" or "0.00", is replaced by the localized free text, so
        // getPrice returns that text directly.
        if (StringUtils2.parseFloatOrZero(price) == 0)
            price = AppHelper.getString(R.string.free);
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setBillingDealName(String billingDealName) {
        this.billingDealName = billingDealName;
    }

    public void setIsSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public PackageEntity clone() {
        // Built with new and explicit field copies instead of super.clone; the string fields refer
        // to the same immutable String objects as the source.
        PackageEntity model = new PackageEntity();
        model.price = this.price;
        model.quantity = this.quantity;
        model.available = this.available;
        model.productId = this.productId;
        model.productName = this.productName;
        model.billingDealName = this.billingDealName;
        model.productType = this.productType;
        model.selected = this.selected;

        return model;
    }
}
