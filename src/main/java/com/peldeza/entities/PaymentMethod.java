/*
 * Describes one selectable payment method: a code, a display name, an image URL string and an
 * allowed amount range. loadAttributes reads it from JSON and takes the range through readFloat,
 * so both decimal and integer values are accepted. The selected flag is set only by callers or by
 * the full constructor. Parceling carries the five data fields but not selected.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;

public class PaymentMethod extends SuccessEntity implements Parcelable {

    public String pmCode;
    public String name;
    public String imageURL;
    public float minAmount;
    public float maxAmount;
    public boolean selected;

    public final static Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public PaymentMethod() {
    }

    public String getImageURL() {
        return imageURL;
    }

    public float getMaxAmount() {
        return maxAmount;
    }

    public float getMinAmount() {
        return minAmount;
    }

    public String getName() {
        return name;
    }

    public String getPmCode() {
        return pmCode;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void loadAttributes(JsonObject jo) {
        if (JsonUtils.isNull((JsonElement) jo))
            return;

        // The keys are lowercased literals, so the JSON must use "code" and "name", while
        // imageURL, minAmount and maxAmount are read with their camel-case spelling.
        final String keyCode = "CODE".toLowerCase();
        pmCode = JsonUtils.getString(jo, keyCode);
        name = JsonUtils.getString(jo, "Name".toLowerCase());
        imageURL = JsonUtils.getString(jo, "imageURL");
        minAmount = readFloat(jo, "minAmount");
        maxAmount = readFloat(jo, "maxAmount");
    }

    /**
     * Tries the element as a float first, so 12.5 and "12.5" both work. A missing or non-primitive
     * element, or a string that is not a number such as "abc", falls through to JsonUtils.getInt
     * for the same key.
     */
    private static float readFloat(JsonObject jo, String key) {
        JsonElement e = jo.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                return e.getAsFloat();
            } catch (NumberFormatException ignored) {
            }
        }
        return JsonUtils.getInt(jo, key);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /*----------Parcelable-----------*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // selected is not written, so a PaymentMethod rebuilt from a Parcel starts unselected. The
        // write order and the read order must stay aligned.
        dest.writeString(pmCode);
        dest.writeString(name);
        dest.writeString(imageURL);
        dest.writeFloat(minAmount);
        dest.writeFloat(maxAmount);
    }

    public PaymentMethod(String pmCode, String name, String imageURL, float minAmount, float maxAmount, boolean selected) {
        this.pmCode = pmCode;
        this.name = name;
        this.imageURL = imageURL;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.selected = selected;
    }

    public PaymentMethod(Parcel in) {
        pmCode = in.readString();
        name = in.readString();
        imageURL = in.readString();
        minAmount = in.readFloat();
        maxAmount = in.readFloat();
    }
}
