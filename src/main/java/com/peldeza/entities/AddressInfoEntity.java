/*
 * Address and name fields for one user that loadJson reads from JSON, setters change, and
 * Parcelable carries between components. colonia and address2 both come from the "Address2" key,
 * and a zip code of five or more characters is cut to its first five. writeToParcel and the Parcel
 * constructor use the same thirteen-field order.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.ListItem;
import unnamed.JsonUtils;
import com.google.gson.JsonElement;

public class AddressInfoEntity extends ListItem implements Parcelable {

    public String city;
    public String name;
    public String state;
    public String zipCode;

    public String country;
    public String address1;
    public String address2;
    public String lastName;
    public String userLogin;
    public String firstName;
    public String middleName;
    public String address;
    /**
     * Loaded from the same "Address2" key as address2; after loading, the two can differ only
     * through their setters.
     */
    public String colonia;

    /**
     * Used for JSON loading; the Parcel constructor restores the fields instead.
     */
    public AddressInfoEntity() {}

    public String getAddress() {
        return address;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getColonia() {
        return colonia;
    }

    public String getCountry() {
        return country;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public void loadJson(JsonElement jResp) {
        // A null element returns at once, so values set earlier stay in place.
        if(JsonUtils.isNull(jResp)) return;

        city = JsonUtils.getString(jResp.getAsJsonObject(), "City");
        name = JsonUtils.getString(jResp.getAsJsonObject(), "Name");
        state = JsonUtils.getString(jResp.getAsJsonObject(), "State");
        address = JsonUtils.getString(jResp.getAsJsonObject(), "Address");
        // Same key as address2 below, so both fields start out equal.
        colonia = JsonUtils.getString(jResp.getAsJsonObject(), "Address2");
        zipCode = JsonUtils.getString(jResp.getAsJsonObject(), "Zipcode");
        country = JsonUtils.getString(jResp.getAsJsonObject(), "Country");
        address1 = JsonUtils.getString(jResp.getAsJsonObject(), "Address1");
        address2 = JsonUtils.getString(jResp.getAsJsonObject(), "Address2");
        lastName = JsonUtils.getString(jResp.getAsJsonObject(), "LastName");
        userLogin = JsonUtils.getString(jResp.getAsJsonObject(), "UserLogin");
        firstName = JsonUtils.getString(jResp.getAsJsonObject(), "FirstName");
        middleName = JsonUtils.getString(jResp.getAsJsonObject(), "MiddleName");


        // Length over 4 means at least 5 characters, so only longer strings change: "12345-6789"
        // becomes "12345", "12345" stays the same, and a 4-character code is left as it is.
        // setZipCode and the Parcel constructor do not cut.
        if(!TextUtils.isEmpty(zipCode) && zipCode.length() > 4)
            zipCode = zipCode.substring(0, 5);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel layout, and the Parcel constructor depends on it; any
        // new field needs the same position in both places.
        dest.writeString(city);
        dest.writeString(name);
        dest.writeString(state);
        dest.writeString(address);
        dest.writeString(colonia);
        dest.writeString(zipCode);
        dest.writeString(country);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(lastName);
        dest.writeString(userLogin);
        dest.writeString(firstName);
        dest.writeString(middleName);
    }


    /**
     * Android looks up a static field with this exact name to rebuild AddressInfoEntity objects
     * from a Parcel.
     */
    public static final Parcelable.Creator<AddressInfoEntity> CREATOR =
            new Parcelable.Creator<AddressInfoEntity>() {
                @Override
                public AddressInfoEntity createFromParcel(Parcel in) {
                    return new AddressInfoEntity(in);
                }

                @Override
                public AddressInfoEntity[] newArray(int size) {
                    return new AddressInfoEntity[size];
                }
            };


    /**
     * Reads back in writeToParcel's order; colonia comes from the fifth slot, not from address2's.
     */
    public AddressInfoEntity(Parcel in) {
        city = in.readString();
        name = in.readString();
        state = in.readString();
        address = in.readString();
        colonia = in.readString();
        zipCode = in.readString();
        country = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        lastName = in.readString();
        userLogin = in.readString();
        firstName = in.readString();
        middleName = in.readString();
    }


}
