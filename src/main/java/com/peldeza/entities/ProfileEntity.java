/*
 * Represents a user profile response: nested payment, direct-debit, card, account and
 * billing-address entities plus flat fields for account type, bill type, mobile phone, recovery
 * contacts and the primary-user flag. The no-arg constructor creates each nested entity empty, so
 * loadAttributes can fill them in place and the getters return objects even before a load. The
 * Parcel constructor takes them from the parcel instead. Phone fields can be read raw, formatted
 * through StringUtils2.formatPhoneNumber, or stripped of separators.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import com.google.gson.JsonObject;
import unnamed.StringUtils2;
import unnamed.AppHelper;
import unnamed.JsonUtils;

public class ProfileEntity extends HNSEntity implements Parcelable
{
    public PaymentInfoEntity paymentInfo;
    public PaymentInfoDD paymentInfoDD;
    public PaymentInfoCC paymentInfoCC;
    public AccountInfoEntity accountInfo;
    public AddressInfoEntity addressInfo;
    public String accountType;
    public String preferenceMobilePhone;
    public String billType;
    public String recoveryEmail;
    public String recoveryTextNumber;
    public boolean primaryUser;

    public ProfileEntity()
    {
        this.paymentInfo = new PaymentInfoEntity();
        this.paymentInfoDD = new PaymentInfoDD();
        this.paymentInfoCC = new PaymentInfoCC();
        this.accountInfo = new AccountInfoEntity();
        this.addressInfo = new AddressInfoEntity();
    }

    /**
     * Always reports success; no status field of this response is consulted.
     */
    @Override
    public boolean isSuccessful()
    {
        return true;
    }

    @Override
    public void loadAttributes(JsonObject eventParams)
    {
        // Each nested entity parses its own sub-object. JSON member names are case-sensitive, so
        // the mixed key casing here has to stay exactly as written.
        paymentInfo.loadJson(JsonUtils.getJsonObject(eventParams, "PAYMENTINFO"));
        paymentInfoDD.loadJson(JsonUtils.getJsonObject(eventParams, "PAYINFODD"));
        paymentInfoCC.loadJson(JsonUtils.getJsonObject(eventParams, "PAYINFOCC"));
        accountInfo.loadJson(JsonUtils.getJsonObject(eventParams, "accountInfo"));
        addressInfo.loadJson(JsonUtils.getJsonObject(eventParams, "BILLINGADDRESS"));

        accountType = JsonUtils.getString(eventParams, "accountType");
        preferenceMobilePhone = JsonUtils.getString(eventParams, "preferenceMobilePhone");
        billType = JsonUtils.getString(eventParams, "BillType");

        recoveryEmail = JsonUtils.getString(eventParams, "recoveryEmail");
        recoveryTextNumber = JsonUtils.getString(eventParams, "recoveryTextNumber");

        String primaryUserStr = JsonUtils.getString(eventParams, "primaryUser");
        // Only "true" in any case sets the flag; "1", "yes" or an empty value leave it false.
        primaryUser = !TextUtils.isEmpty(primaryUserStr) && primaryUserStr.equalsIgnoreCase("true");
    }


    public boolean isPrimaryUser()
    {
        return primaryUser;
    }

    public AddressInfoEntity getAddressInfo()
    {
        return addressInfo;
    }

    public AccountInfoEntity getAccountInfo()
    {
        return accountInfo;
    }

    public String getPrefMobilePhoneBasedOnRegion()
    {
        return StringUtils2.formatPhoneNumber(preferenceMobilePhone);
    }

    public String getPreferenceMobilePhone()
    {
        return preferenceMobilePhone;
    }

    public String getBillType()
    {
        return billType;
    }

    public String getAccountType()
    {
        return accountType;
    }

    /**
     * A bill type of "10005" selects the direct-debit title and "10003" the credit-card title,
     * compared ignoring case; null, empty or any other value gives the not-available title. The
     * second test puts the constant first so a null billType does not throw.
     */
    public String getPaymentType()
    {
        int titleResId;

        if (!TextUtils.isEmpty(billType) && billType.equalsIgnoreCase("10005"))
        {
            titleResId = R.string.direct_debit_title;
        }
        else if ("10003".equalsIgnoreCase(billType))
        {
            titleResId = R.string.credit_card_title;
        }
        else
        {
            return AppHelper.getString(R.string.title_not_available);
        }

        return AppHelper.getString(titleResId);
    }

    public String getPrefMobilePhoneDigitsOnly()
    {
        return StringUtils2.stripPhoneSeparators(preferenceMobilePhone);
    }

    public String getRecoveryEmail()
    {
        // Null becomes "", so callers always get a string.
        return TextUtils.isEmpty(recoveryEmail) ? "" : recoveryEmail;
    }

    public String getRecoveryTextNumber()
    {
        return recoveryTextNumber;
    }

    public PaymentInfoEntity getPaymentInfo()
    {
        return paymentInfo;
    }

    public PaymentInfoDD getPaymentInfoDD()
    {
        return paymentInfoDD;
    }

    public PaymentInfoCC getPaymentInfoCC()
    {
        return paymentInfoCC;
    }

    public String getRecoveryTextNumberBasedOnRegion()
    {
        return StringUtils2.formatPhoneNumber(recoveryTextNumber);
    }

    public String getRecoveryTextNumberDigitsOnly()
    {
        return StringUtils2.stripPhoneSeparators(recoveryTextNumber);
    }

    /**
     * True when either a card number or a bank account number is present; it relies on both nested
     * entities being non-null.
     */
    public boolean hasPaymentMethodInfo()
    {
        return !TextUtils.isEmpty(paymentInfoCC.getCcNum()) || !TextUtils.isEmpty(paymentInfoDD.getBankAccNum());
    }

    public void setRecoveryEmail(String recoveryEmail)
    {
        this.recoveryEmail = recoveryEmail;
    }

    public void setRecoveryTextNumber(String recoveryTextNumber)
    {
        this.recoveryTextNumber = recoveryTextNumber;
    }

    public void setBillType(String billType)
    {
        this.billType = billType;
    }

    public static final Creator<ProfileEntity> CREATOR = new Creator<ProfileEntity>()
    {
        @Override
        public ProfileEntity createFromParcel(Parcel in)
        {
            return new ProfileEntity(in);
        }

        @Override
        public ProfileEntity[] newArray(int size)
        {
            return new ProfileEntity[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The nested entities go through writeParcelable, which records each object's class; the flat
     * fields follow, with the boolean as a byte. The Parcel constructor reads back in exactly this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(paymentInfo, flags);
        dest.writeParcelable(paymentInfoDD, flags);
        dest.writeParcelable(paymentInfoCC, flags);
        dest.writeParcelable(accountInfo, flags);
        dest.writeParcelable(addressInfo, flags);
        dest.writeString(accountType);
        dest.writeString(preferenceMobilePhone);
        dest.writeString(billType);
        dest.writeString(recoveryEmail);
        dest.writeString(recoveryTextNumber);
        dest.writeByte((byte) (primaryUser ? 1 : 0));
    }

    /**
     * Each nested object is read with its own class's loader, in the order writeToParcel used,
     * followed by the strings and the flag byte.
     */
    public ProfileEntity(Parcel in)
    {
        paymentInfo = in.readParcelable(PaymentInfoEntity.class.getClassLoader());
        paymentInfoDD = in.readParcelable(PaymentInfoDD.class.getClassLoader());
        paymentInfoCC = in.readParcelable(PaymentInfoCC.class.getClassLoader());
        accountInfo = in.readParcelable(AccountInfoEntity.class.getClassLoader());
        addressInfo = in.readParcelable(AddressInfoEntity.class.getClassLoader());
        accountType = in.readString();
        preferenceMobilePhone = in.readString();
        billType = in.readString();
        recoveryEmail = in.readString();
        recoveryTextNumber = in.readString();
        primaryUser = in.readByte() != 0;
    }
}
