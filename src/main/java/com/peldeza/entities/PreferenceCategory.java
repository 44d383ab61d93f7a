/*
 * Groups the preferences that share a category name and gives the group a localized display name
 * and a sort rank from preferenceOrderMap. Each preference added through addPreference is also
 * cloned into savedPreferences. The live list can then be edited while the copies keep the loaded
 * values. Three consent flags are carried as well, which PreferencesEntity sets from the category
 * name and from the server's consent array.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AppHelper;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;

public class PreferenceCategory extends ListItem {

    public static final String SPECIAL_OFFERS = "Special Offers";
    public static final String USAGE_INFORMATION = "Usage Information";
    public static final String BILLING_NOTIFICATIONS = "Billing Notifications";
    public static final String SERVICE_RELATED_NOTIFICATIONS = "Service Related Notifications";
    public static final String NEW_PRODUCTIONS_N_SERVICES = "New Products &amp; Services";
    public static final String NEW_PRODUCTIONS_AND_SERVICES = "New Products and Services";

    /**
     * Sort ranks keyed by exact category name, built once when the class is first initialized.
     * Billing and usage get ranks 1 and 2 only if the account's consumer notifications enable them
     * at that moment. Otherwise updateDisplayOrder gives them 0, and they sort before every ranked
     * category.
     */
    public static final Map<String, Integer> preferenceOrderMap = new HashMap<>();

    static {
        if (AccountManager.getInstance().getConsumerNotifications().isBillingNotification())
            preferenceOrderMap.put(BILLING_NOTIFICATIONS, 1);

        if (AccountManager.getInstance().getConsumerNotifications().isUsageNotification())
            preferenceOrderMap.put(USAGE_INFORMATION, 2);

        preferenceOrderMap.put(SERVICE_RELATED_NOTIFICATIONS, 3);
        preferenceOrderMap.put(NEW_PRODUCTIONS_N_SERVICES, 4);
        preferenceOrderMap.put(NEW_PRODUCTIONS_AND_SERVICES, 4);
        preferenceOrderMap.put(SPECIAL_OFFERS, 5);
    }

    public final String categoryName;
    public final List<Preference> preferenceList;
    public final String displayName;
    public final List<Preference> savedPreferences = new ArrayList<>();
    public int order;
    public boolean tcpaConsentRequired;
    public boolean tcpaConsentDialogStatus;
    public boolean tcpaConsentStatus;

    public PreferenceCategory(boolean isTcpaConsentRequired, String category, List<Preference> list) {
        categoryName = category;
        // A null list becomes an empty one, so preferenceList is never null; a given list is kept
        // by reference, and its items get no snapshot in savedPreferences.
        preferenceList = (list == null) ? new ArrayList<>() : list;
        tcpaConsentRequired = isTcpaConsentRequired;
        // Both lookups read categoryName, so it must be assigned first.
        displayName = getTranslatedDisplayName();
        updateDisplayOrder();
    }

    private String getTranslatedDisplayName() {
        if (!TextUtils.isEmpty(categoryName)) {
            int matchId = -1;
            // Each check overwrites matchId only on an exact, case-sensitive match, and the names
            // are distinct, so at most one applies. For "Usage Information", matchId becomes 1 and
            // the usage_information string is returned. Unmatched or empty names are returned
            // unchanged.
            matchId = categoryName.equals(SPECIAL_OFFERS) ? 5 : matchId;
            matchId = categoryName.equals(SERVICE_RELATED_NOTIFICATIONS) ? 2 : matchId;
            matchId = categoryName.equals(NEW_PRODUCTIONS_N_SERVICES) ? 3 : matchId;
            matchId = categoryName.equals(BILLING_NOTIFICATIONS) ? 0 : matchId;
            matchId = categoryName.equals(USAGE_INFORMATION) ? 1 : matchId;
            matchId = categoryName.equals(NEW_PRODUCTIONS_AND_SERVICES) ? 4 : matchId;
            switch (matchId) {
                case 0:
                    return AppHelper.getString(R.string.billing_notifications);
                case 1:
                    return AppHelper.getString(R.string.usage_information);
                case 2:
                    return AppHelper.getString(R.string.service_related_notifications);
                case 3:
                    return AppHelper.getString(R.string.new_products_n_services);
                case 4:
                    return AppHelper.getString(R.string.new_products_and_services);
                case 5:
                    return AppHelper.getString(R.string.special_offers);
            }
        }
        return categoryName;
    }

    public void addPreference(Preference pref) {
        preferenceList.add(pref);
        // The clone is taken at add time, so later edits to pref show in preferenceList but not in
        // savedPreferences.
        savedPreferences.add(pref.clone());
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getItemCount() {
        return preferenceList.size();
    }

    public int getOrder() {
        return order;
    }

    public List<Preference> getPreferenceList() {
        return preferenceList;
    }

    public List<Preference> getSavedPreferences() {
        return savedPreferences;
    }

    public boolean hasName(String name) {
        // Exact match ignoring case; an empty name never matches, so a category named "" cannot be
        // found this way.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(categoryName) && name.equalsIgnoreCase(categoryName);
    }

    public boolean isTcpaConsentDialogShown() {
        return tcpaConsentDialogStatus;
    }

    public boolean isTcpaConsentRequired() {
        return tcpaConsentRequired;
    }

    public boolean isTcpaConsentStatus() {
        return tcpaConsentStatus;
    }

    @Override
    public void loadJson(JsonElement element) {
        if (JsonUtils.isNull(element)) return;

        element.getAsJsonObject();
    }

    public void resetEmailAndTextNotification() {
        // Clears both channel flags on every live preference; the copies in savedPreferences keep
        // their values.
        if (preferenceList != null && preferenceList.size() > 0) {
            for (int i = 0; i < preferenceList.size(); i++) {
                preferenceList.get(i).setTextEnabled(false);
                preferenceList.get(i).setEmailEnabled(false);
            }
        }
    }

    public void setTcpaConsentDialogStatus(boolean tcpaConsentDialogStatus) {
        this.tcpaConsentDialogStatus = tcpaConsentDialogStatus;
    }

    public void setTcpaConsentRequired(boolean tcpaConsentRequired) {
        this.tcpaConsentRequired = tcpaConsentRequired;
    }

    public void setTcpaConsentStatus(boolean tcpaConsentStatus) {
        this.tcpaConsentStatus = tcpaConsentStatus;
    }

    public void updateDisplayOrder() {
        // Order falls back to 0 for an empty name or one absent from the map, e.g. a category
        // created with the name "".
        order = 0;
        if (!TextUtils.isEmpty(categoryName) && preferenceOrderMap.containsKey(categoryName)) {
            order = preferenceOrderMap.get(categoryName);
        }
    }
}
