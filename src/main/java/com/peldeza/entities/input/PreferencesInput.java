/*
 * Builds the preferences request from a contact email, a contact phone and a list of preference
 * categories copied at construction. toJson walks each named category, using either its saved
 * preferences or its current list depending on isOriginalData. Every preference except the CFDI
 * one goes into one shared preferences array. For each category that requires TCPA consent, it
 * adds a consent entry derived from those preferences. updateParams sends the whole JSON as a
 * single string value.
 */
package com.peldeza.entities.input;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.Preference;
import com.peldeza.entities.PreferenceCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.JsonArray;
import unnamed.StringUtils2;
import com.google.gson.JsonObject;
import unnamed.AppHelper;
import unnamed.CollectionUtils;

public class PreferencesInput extends HNSInput {

    public final boolean isOriginalData;
    public final String contactEmail;
    public final String contactPhone;

    public final List<PreferenceCategory> preferences = new ArrayList<>();

    public PreferencesInput(String phoneNumber, String contactEmail, List<PreferenceCategory> preferenceCategories,
                            boolean isOriginalData) {
        this.contactPhone = phoneNumber;
        this.contactEmail = contactEmail;
        this.isOriginalData = isOriginalData;
        // The categories are copied into this object's own list, and a null or empty list leaves
        // it empty.
        if (!CollectionUtils.isEmpty(preferenceCategories)) preferences.addAll(preferenceCategories);
    }

    public JsonObject toJson() {

        JsonObject params = new JsonObject();
        JsonArray consentJsonArray = new JsonArray();
        JsonArray preferencesJsonArray = new JsonArray();

        if (!CollectionUtils.isEmpty(this.preferences)) {
            for (int i = 0; i < preferences.size(); i++) {
                PreferenceCategory preferenceCategory = preferences.get(i);
                // Categories with a null or empty name add neither preferences nor consent.
                if (!TextUtils.isEmpty(preferenceCategory.getCategoryName())) {
                    List<Preference> itemArrayList;
                    // Original data uses the saved preferences, so the request can carry the
                    // stored state instead of the edited one.
                    if (this.isOriginalData) {
                        itemArrayList = preferenceCategory.getSavedPreferences();
                    } else {
                        itemArrayList = preferenceCategory.getPreferenceList();
                    }

                    // Consent for a category becomes true as soon as one of its non-CFDI
                    // preferences has text enabled. Example: text-enabled flags false, true, false
                    // give true.
                    boolean isConsentValue = false;

                    if (!CollectionUtils.isEmpty(itemArrayList)) {
                        for (int j = 0; j < itemArrayList.size(); j++) {
                            Preference preference = itemArrayList.get(j);
                            JsonObject preferenceParams = preference.getJson();
                            // The CFDI preference is not sent with the other preferences
                            if (!preference.hasName(AppHelper.getString(R.string.cfdi_preference))) {
                                preferencesJsonArray.add(preferenceParams);
                                // Once true, the value is never reset within the category.
                                if (!isConsentValue) {
                                    isConsentValue = preference.isTextEnabled();
                                }
                            }
                        }
                    }

                    // Consent is added even when the category has no preferences, and then its
                    // value is false.
                    if (preferenceCategory.isTcpaConsentRequired()) {
                        JsonObject consentParams = new JsonObject();
                        consentParams.addProperty("categoryName", preferenceCategory.getCategoryName());
                        consentParams.addProperty("value", Boolean.valueOf(isConsentValue));
                        consentJsonArray.add(consentParams);
                    }
                }
            }
        }

        params.addProperty("contactEmail", contactEmail);
        // The phone is formatted by StringUtils2.formatPhoneNumber before it is sent.
        params.addProperty("contactMobilePhone", StringUtils2.formatPhoneNumber(contactPhone));
        params.add("consent", consentJsonArray);
        // The lowercased literal gives the key "preferences".
        params.add("Preferences".toLowerCase(), preferencesJsonArray);

        return params;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        // toJson is rebuilt on each call, and its serialized text is put under the "preferences"
        // key.
        params.put("Preferences".toLowerCase(), toJson().toString());
    }
}
