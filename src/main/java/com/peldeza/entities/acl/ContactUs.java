/*
 * Holds the support contact options for a user: chat and phone support flags and three phone
 * numbers. The constructor turns both flags on, and the numbers start empty. loadJson then
 * overwrites all five from capitalized JSON keys. Of the three number getters, only the customer
 * one substitutes a default; the other two return the field as stored.
 */
package com.peldeza.entities.acl;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.ListItem;
import unnamed.LocaleUtils;
import com.google.gson.JsonElement;
import unnamed.AppHelper;
import unnamed.JsonUtils;

public class ContactUs extends ListItem
{
    public boolean chatSupport;
    public boolean phoneSupport;
    public String techSupportNumber = "";
    public String customerContactNumber = "";
    public String techSupportOption2Number = "";

    public ContactUs() {
        this.chatSupport = true;
        this.phoneSupport = true;
    }

    /**
     * A null or empty stored number falls back to a string resource, the Mexico one when
     * LocaleUtils.isMexicoLocale() is true. The field itself is left unchanged.
     */
    public String getCustomerContactNumber() {

	    if(TextUtils.isEmpty(customerContactNumber)) {
		    int number;
		    if(LocaleUtils.isMexicoLocale()) {
			    number =  R.string.customer_care_number_mexico;
		    } else {
			    number = R.string.customer_care_number;
		    }
	        return AppHelper.getString(number);

        }
        return customerContactNumber;
    }

    public String getTechSupportNumber() {
        return techSupportNumber;
    }

    public String getTechSupportOption2Number() {
        return techSupportOption2Number;
    }

    public boolean isChatSupport() {
        return chatSupport;
    }

    public boolean isPhoneSupport() {
        return phoneSupport;
    }

    @Override
    public void loadJson(JsonElement json)
    {
        if (JsonUtils.isNull(json))
        {
            return;
        }
        // A non-null element reassigns all five fields, so keys the JSON omits take whatever
        // JsonUtils returns for them rather than the constructor values.
        this.chatSupport = JsonUtils.getBoolean(json.getAsJsonObject(), "ChatSupport");
	    this.phoneSupport = JsonUtils.getBoolean(json.getAsJsonObject(), "PhoneSupport");
        this.techSupportNumber = JsonUtils.getString(json.getAsJsonObject(), "TechSupportNumber");
        // The JSON key CustomerCareNumber fills the customerContactNumber field.
        this.customerContactNumber = JsonUtils.getString(json.getAsJsonObject(), "CustomerCareNumber");
        this.techSupportOption2Number = JsonUtils.getString(json.getAsJsonObject(), "TechSupportOption2Number");
    }
}
