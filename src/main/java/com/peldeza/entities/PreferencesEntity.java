/*
 * Parses the server's preferences response into contact details and a sorted list of
 * PreferenceCategory objects. loadAttributes picks the data object and reads the contacts. It then
 * runs parsePreferences, which filters each Preference by type and session and files it under the
 * category named by its type. Last comes parseCategoryConsent, which needs those categories to
 * exist. The updated email and mobile start as copies of the loaded contacts and change only
 * through their setters, while hasPhone, hasEmail and hasAnyChange compare against the loaded
 * values.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppHelper;
import unnamed.CollectionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.SessionManager;
import unnamed.StringUtils2;

public class PreferencesEntity extends HNSEntity {

    public String contactFirstName;
    public String contactLastName;
    public String contactEmail;
    public String contactMobile;
    public String updatedEmail;
    public String updatedMobile;
    public List<PreferenceCategory> preferenceCategories;

    private void addPreference(Preference pref, String category) {
        // An empty category drops the preference; otherwise the category is found by
        // case-insensitive name or created with the consent-required flag off.
        if (TextUtils.isEmpty(category)) return;
        PreferenceCategory pc = getPreferenceCategory(category);
        if (pc == null) {
            pc = new PreferenceCategory(false, category, new ArrayList<>());
            preferenceCategories.add(pc);
        }
        // A bill-due-in preference in the billing category gets at least a one-day reminder before
        // it is stored.
        if (isBillingNotification(category) && pref.isBillDueIn()) {
            pref.setDefaultBillingReminder();
        }
        // The consent-required flag is recomputed on every add; it depends only on the category,
        // so each add gives the same value.
        pc.setTcpaConsentRequired(AppHelper.isTcpaCategory(category));
        pc.addPreference(pref);
    }

    private void parseCategoryConsent(JsonObject obj) {
        JsonArray array = JsonUtils.getJsonArray(obj, "consent");
        if (array == null || array.size() == 0) return;

        for (int i = 0; i < array.size(); i++) {
            JsonElement e = array.get(i);
            JsonObject o = e.getAsJsonObject();
            String category = JsonUtils.getString(o, "categoryName");
            String value = JsonUtils.getString(o, "value");
            // Only "true", in any case, marks consent; a category named in the array but not
            // loaded is ignored by updateCategoryConsent.
            boolean isCheck = !TextUtils.isEmpty(value) && value.equalsIgnoreCase("true");
            updateCategoryConsent(category, isCheck);
        }
    }

    private void parsePreferences(JsonObject obj) {
        JsonArray array = JsonUtils.getJsonArray(obj, "Preferences".toLowerCase());
        if (obj == null || array == null) return;
        // This unnamed category has order 0, and because its empty name never matches hasName, it
        // receives no preferences.
        preferenceCategories.add(new PreferenceCategory(false, "", new ArrayList<>()));


        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            Preference preference = new Preference();
            preference.loadJson(element);

            // The CFDI preference is not listed
            if (preference.hasName(AppHelper.getString(R.string.cfdi_preference))) continue;

            String type = preference.getPreferenceType();
            // Billing preferences are dropped only when the session is both an SME and a child
            // account. Usage preferences are kept only when shouldShowUsageInfo allows. Any other
            // type is passed on.
            if (isBillingNotification(type)) {
                if (!SessionManager.getInstance().isSmeAccount() || !SessionManager.getInstance().isChildAccount())
                    addPreference(preference, type);
            } else if (!isUsageNotification(type) || shouldShowUsageInfo()) {
                addPreference(preference, type);
            }
        }

        reOrderPreferences();
    }

    private void reOrderPreferences() {
        if (CollectionUtils.isEmpty(preferenceCategories)) return;
        // Ascending by order; the sort is stable, so categories with equal order, such as the
        // unnamed one and any unranked category at 0, keep their insertion order.
        Collections.sort(preferenceCategories, (lhs, rhs) -> Integer.compare(lhs.getOrder(), rhs.getOrder()));
    }

    private void updateCategoryConsent(String category, boolean consented) {
        if (TextUtils.isEmpty(category) || CollectionUtils.isEmpty(preferenceCategories)) return;
        for (int i = 0; i < preferenceCategories.size(); i++) {
            // Only the first category whose name matches, ignoring case, is updated.
            if (preferenceCategories.get(i).hasName(category)) {
                preferenceCategories.get(i).setTcpaConsentStatus(consented);
                break;
            }
        }
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getPrefMobilePhoneDigitsOnly() {
        // Uses updatedMobile, the edited value, not the loaded contactMobile.
        return StringUtils2.stripPhoneSeparators(updatedMobile);
    }

    public List<PreferenceCategory> getPreferenceCategories() {
        // Before loadAttributes runs, the list is null and a fresh empty list is returned, so
        // additions to it are not kept.
        return (this.preferenceCategories == null) ? new ArrayList<>() : preferenceCategories;
    }

    public PreferenceCategory getPreferenceCategory(String category) {
        if (!CollectionUtils.isEmpty(preferenceCategories)) {
            for (int i = 0; i < preferenceCategories.size(); i++) {
                if (preferenceCategories.get(i).hasName(category)) {
                    return preferenceCategories.get(i);
                }
            }
        }
        return null;
    }

    public String getUpdatedEmail() {
        return updatedEmail;
    }

    public String getUpdatedMobile() {
        return updatedMobile;
    }

    public boolean hasAnyChange(String phone, String email, List<PreferenceCategory> categories) {
        // True if the given phone or email differs from the loaded contact values, with empty
        // input counting as a difference. Also true if exactly one of the two category lists is
        // empty; the preferences inside them are not compared. Example: equal phone and email with
        // both lists non-empty gives false.
        return !hasPhone(phone) || !hasEmail(email) || (CollectionUtils.isEmpty(preferenceCategories) != CollectionUtils.isEmpty(categories));
    }

    public boolean hasEmail(String contactEmail) {
        return !TextUtils.isEmpty(contactEmail) && !TextUtils.isEmpty(this.contactEmail) && this.contactEmail.equals(contactEmail);
    }

    public boolean hasPhone(String contactMobile) {
        return !TextUtils.isEmpty(contactMobile) && !TextUtils.isEmpty(this.contactMobile) && this.contactMobile.equals(contactMobile);
    }

    public boolean isBillingNotification(String type) {
        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase(PreferenceCategory.BILLING_NOTIFICATIONS);
    }

    @Override
    public boolean isSuccessful() {
        return status;
    }

    public boolean isUsageNotification(String type) {
        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase(PreferenceCategory.USAGE_INFORMATION);
    }

    @Override
    public void loadAttributes(JsonObject obj) {
        // status starts true and is set false only when no data object is found.
        status = true;
        preferenceCategories = new ArrayList<>();
        JsonObject dataBody = JsonUtils.getJsonObject(obj, "Preferences".toUpperCase());
        JsonArray preferencesArray = JsonUtils.getJsonArray(dataBody, "customerPreferences");
        // When customerPreferences has entries, only the first is used and replaces the outer
        // object.
        if (preferencesArray != null && preferencesArray.size() > 0) {
            dataBody = preferencesArray.get(0).getAsJsonObject();
        }
        if (dataBody == null) {
            status = false;
            return;
        }

        contactEmail = JsonUtils.getString(dataBody, "contactEmail");
        contactLastName = JsonUtils.getString(dataBody, "contactLastName");
        contactFirstName = JsonUtils.getString(dataBody, "contactFirstName");
        // The mobile is stored formatted, and hasPhone compares its argument against this
        // formatted value.
        contactMobile = StringUtils2.formatPhoneNumber(JsonUtils.getString(dataBody, "contactMobilePhone"));

        updatedEmail = contactEmail;
        updatedMobile = contactMobile;

        // parsePreferences must run first, because parseCategoryConsent only updates categories
        // that already exist.
        parsePreferences(dataBody);
        parseCategoryConsent(dataBody);
    }

    public void resetEmailAndTextNotifications() {
        if (preferenceCategories != null && preferenceCategories.size() > 0) {
            for (int i = 0; i < preferenceCategories.size(); i++) {
                // Marks every category consented and switches off SMS and email on all its live
                // preferences.
                preferenceCategories.get(i).setTcpaConsentStatus(true);
                preferenceCategories.get(i).resetEmailAndTextNotification();
            }
        }
    }

    public void setUpdatedEmail(String updatedEmail) {
        this.updatedEmail = updatedEmail;
    }

    public void setUpdatedMobile(String updatedMobile) {
        this.updatedMobile = updatedMobile;
    }

    public boolean shouldShowUsageInfo() {
        // Requires the account's usage notification flag plus at least one of the three session
        // checks.
        return AccountManager.getInstance().getConsumerNotifications().isUsageNotification()
                && (SessionManager.getInstance().isMexicanUser2()
                || SessionManager.getInstance().isSmeAccount()
                || SessionManager.getInstance().isJ1OrJ2Customer());
    }
}
