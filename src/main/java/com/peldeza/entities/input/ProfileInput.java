/*
 * Holds a subscriber's profile, contact and payment details, and turns them into request
 * parameters for one of two flows chosen by isProfileScreen: a profile update, or a payment that
 * carries an amount. The setters fill the public fields, and updateParams reads them all at send
 * time, together with the session's Mexican-user flag. That flag picks the country code and
 * whether colonia is sent. The Parcelable methods copy all 25 fields so an instance can move
 * between Android components, and getPaymentType turns billType into a display label.
 */
package com.peldeza.entities.input;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.util.HashMap;

import unnamed.AppHelper;
import unnamed.CountryCodes;
import unnamed.SessionManager;
import unnamed.StringUtils;

public class ProfileInput extends HNSInput implements Parcelable {

    public String name;
    public String address;
    public String colonia;
    public String address1;
    public String address2;
    public String zip;
    public String city;
    public String state;
    public String email;
    public String homePhone;
    public String workPhone;
    public String mobilePhone;
    public String recoveryEmail;
    public String recoveryTextNumber;
    /**
     * Whether ccNum is empty decides, in updateParams, whether the card fields or the bank fields
     * are sent.
     */
    public String ccNum;
    public String cardType;
    public String ccExpiry;
    public String cvvNumber;
    /**
     * Kept for parceling only; updateParams never sends it.
     */
    public String bankName;
    public String bankAccountNumber;
    public String bankRoutingNumber;
    /**
     * Sent only in the profile-screen branch of updateParams.
     */
    public boolean updateAddressOnly;
    public String amount;
    /**
     * Not sent as a parameter; only getPaymentType and the parcel read it.
     */
    public String billType;
    /**
     * Selects the updateParams branch: true sends the profile-update keys, false sends amount,
     * email and storeBillingInfo=false.
     */
    public boolean isProfileScreen;

    /**
     * No-argument constructor for building the object in code; every String field starts null and
     * both booleans false.
     */
    public ProfileInput() {

    }

    public String getAddress() {

        return address;
    }


    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public String getBillType() {
        return billType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCcExpiry() {
        return ccExpiry;
    }

    public String getCcNum() {
        return ccNum;
    }

    public String getCity() {
        return city;
    }

    public String getColonia() {
        return colonia;
    }

    public String getCvvNumber() {
        return cvvNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    /**
     * The billType text is compared case-insensitively: "10005" gives the direct debit title,
     * "10003" gives the credit card title, and null, empty or any other value such as "10004"
     * gives the not-available title.
     */
    public String getPaymentType() {
        if (!TextUtils.isEmpty(billType) && billType.equalsIgnoreCase("10005")) {
            return AppHelper.getString(R.string.direct_debit_title);
        } else if (TextUtils.isEmpty(billType) || !billType.equalsIgnoreCase("10003")) {
            return AppHelper.getString(R.string.title_not_available);
        } else {
            return AppHelper.getString(R.string.credit_card_title);
        }
    }

    public String getRecoveryEmail() {
        return recoveryEmail;
    }

    public String getRecoveryTextNumber() {
        return recoveryTextNumber;
    }

    public String getState() {
        return state;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getZip() {
        return zip;
    }

    public boolean isProfileScreen() {
        return isProfileScreen;
    }

    public boolean isUpdateAddressOnly() {
        return updateAddressOnly;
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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCcExpiry(String ccExpiry) {
        this.ccExpiry = ccExpiry;
    }

    public void setCcNum(String ccNum) {
        this.ccNum = ccNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public void setCvvNumber(String cvvNumber) {
        this.cvvNumber = cvvNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileScreen(boolean profileScreen) {
        isProfileScreen = profileScreen;
    }

    public void setRecoveryEmail(String recoveryEmail) {
        this.recoveryEmail = recoveryEmail;
    }

    public void setRecoveryTextNumber(String recoveryTextNumber) {
        this.recoveryTextNumber = recoveryTextNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateAddressOnly(boolean updateAddressOnly) {
        this.updateAddressOnly = updateAddressOnly;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // Read once at the start, so the country code and the colonia check below both use the
        // same session value.
        boolean isMexicanUser = SessionManager.getInstance().isMexicanUser2();

        // Adds no keys through the superclass method, so only the keys put here come from this
        // object.
        params.put("name", StringUtils.nullToEmpty(name));
        params.put("address", StringUtils.nullToEmpty(address));
        params.put("address1", StringUtils.nullToEmpty(address1));
        params.put("zip", StringUtils.nullToEmpty(zip));
        params.put("city", StringUtils.nullToEmpty(city));
        params.put("state", StringUtils.nullToEmpty(state));
        // Mexican users get CountryCodes.MEXICO; everyone else gets CountryCodes.US.
        params.put("countryCode", isMexicanUser ? CountryCodes.MEXICO : CountryCodes.US);

        if (isProfileScreen) {
            // On the profile screen the email goes under "updateAccountEmail"; in the payment
            // branch the same field goes under "email".
            params.put("updateAccountEmail", StringUtils.nullToEmpty(email));
            params.put("updateAddressOnly", updateAddressOnly);
            // homePhone, mobilePhone and recoveryTextNumber are given a single space as the
            // valueOrDefault default, while workPhone goes through nullToEmpty.
            params.put("homePhone", StringUtils.valueOrDefault(homePhone, " "));
            params.put("workPhone", StringUtils.nullToEmpty(workPhone));
            params.put("mobilePhone", StringUtils.valueOrDefault(mobilePhone, " "));
            // recoveryEmail is left out entirely when null or empty, rather than being sent blank.
            if (!TextUtils.isEmpty(recoveryEmail))
                params.put("recoveryEmail", recoveryEmail);
            params.put("recoveryTextNumber", StringUtils.valueOrDefault(recoveryTextNumber, " "));
        } else {
            params.put("amount", StringUtils.nullToEmpty(amount));
            params.put("email", StringUtils.nullToEmpty(email));
            params.put("storeBillingInfo", false);
        }

        // A non-empty ccNum selects card payment and the bank keys are never added. Otherwise only
        // the bank account and routing numbers are sent, even when they are blank.
        if (!TextUtils.isEmpty(ccNum)) {
            params.put("ccNum", StringUtils.nullToEmpty(ccNum));
            params.put("cardType", StringUtils.nullToEmpty(cardType));
            // Removes every slash, so an expiry typed as "MM/YY" is sent as "MMYY".
            params.put("ccExpiry", StringUtils.nullToEmpty(ccExpiry.replace("/", "")));
            params.put("cvvNumber", StringUtils.nullToEmpty(cvvNumber));
        } else {
            params.put("bankAccountNumber", StringUtils.nullToEmpty(bankAccountNumber));
            params.put("bankRoutingNumber", StringUtils.nullToEmpty(bankRoutingNumber));
        }

        // The "address2" key is filled from colonia, never from the address2 field, and only for
        // Mexican users with a non-empty colonia.
        if (isMexicanUser && !TextUtils.isEmpty(colonia))
            params.put("address2", colonia);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ProfileInput(Parcel) field for field.
        // Reordering or inserting a field on only one side shifts every later value.
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.colonia);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.zip);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.email);
        dest.writeString(this.homePhone);
        dest.writeString(this.workPhone);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.recoveryEmail);
        dest.writeString(this.recoveryTextNumber);
        dest.writeString(this.ccNum);
        dest.writeString(this.cardType);
        dest.writeString(this.ccExpiry);
        dest.writeString(this.cvvNumber);
        dest.writeString(this.bankName);
        dest.writeString(this.bankAccountNumber);
        dest.writeString(this.bankRoutingNumber);
        // Booleans are stored as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.updateAddressOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.amount);
        dest.writeString(this.billType);
        dest.writeByte(this.isProfileScreen ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     */
    public ProfileInput(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.colonia = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.zip = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.email = in.readString();
        this.homePhone = in.readString();
        this.workPhone = in.readString();
        this.mobilePhone = in.readString();
        this.recoveryEmail = in.readString();
        this.recoveryTextNumber = in.readString();
        this.ccNum = in.readString();
        this.cardType = in.readString();
        this.ccExpiry = in.readString();
        this.cvvNumber = in.readString();
        this.bankName = in.readString();
        this.bankAccountNumber = in.readString();
        this.bankRoutingNumber = in.readString();
        this.updateAddressOnly = in.readByte() != 0;
        this.amount = in.readString();
        this.billType = in.readString();
        this.isProfileScreen = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<ProfileInput> CREATOR = new Creator<ProfileInput>() {
        @Override
        public ProfileInput createFromParcel(Parcel source) {
            return new ProfileInput(source);
        }

        @Override
        public ProfileInput[] newArray(int size) {
            return new ProfileInput[size];
        }
    };
}
