/*
 * Holds one notification preference: its name, type, SMS and email opt-in flags, whether each flag
 * may be toggled, and a day count for payment reminders. loadJson fills it from a server object.
 * It takes the description from prefNameDescriptionMap and the day count from the
 * notificationFactor text. getJson writes the name, type, day count and the two channel flags back
 * out, but not the toggle permissions or description. clone gives PreferenceCategory a snapshot
 * that keeps its values when the original is edited.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;
import unnamed.StringUtils2;

public class Preference extends ListItem implements Cloneable {

    public static final String DAYS = "Days";
    public static final String SERVICE_PLAN_LOW = "Service Plan Running Low";
    public static final String SERVICE_PLAN_LIMIT_REACHED = "Service Plan Data Limit Reached";
    public static final String SERVICE_PLAN_LIMIT_10 = "Service Plan Running Low (10% left)";
    public static final String SERVICE_PLAN_LIMIT_25 = "Service Plan Running Low (25% left)";
    public static final String NOTIFICATIONS_AND_ALERTS = "Notification and Alerts";
    public static final String BILL_DUE_IN = "Bill Due In";
    public static final String BILL_GENERATED = "Bill Generated";
    /**
     * Maps raw preferenceName values, matched exactly and case-sensitively, to localized
     * descriptions. Both spellings of the products entry share one text, as do SERVICE_PLAN_LOW
     * and the 10% entry. The strings are fetched once, when the class is initialized.
     */
    public static final Map<String, String> prefNameDescriptionMap = new HashMap<>();

    static {

        prefNameDescriptionMap.put(NOTIFICATIONS_AND_ALERTS, AppHelper.getString(R.string.peldeza_service_notifications));
        prefNameDescriptionMap.put("New Products &amp; Services", AppHelper.getString(R.string.new_products_n_services_text));
        prefNameDescriptionMap.put("New Products and Services", AppHelper.getString(R.string.new_products_n_services_text));
        prefNameDescriptionMap.put(BILL_GENERATED, AppHelper.getString(R.string.billing_statement_notification));
        prefNameDescriptionMap.put(BILL_DUE_IN, AppHelper.getString(R.string.billing_reminder_notification));
        prefNameDescriptionMap.put(SERVICE_PLAN_LOW, AppHelper.getString(R.string.usage_10pc_remaining));
        prefNameDescriptionMap.put(SERVICE_PLAN_LIMIT_10, AppHelper.getString(R.string.usage_10pc_remaining));
        prefNameDescriptionMap.put(SERVICE_PLAN_LIMIT_25, AppHelper.getString(R.string.usage_25pc_remaining));
        prefNameDescriptionMap.put(SERVICE_PLAN_LIMIT_REACHED, AppHelper.getString(R.string.usage_0pc_remaining));
        prefNameDescriptionMap.put("Special Offers", AppHelper.getString(R.string.special_offers_text));

    }

    public String preferenceName;
    public int paymentDueDays;
    public String preferenceType;
    public boolean emailEnabled;
    public boolean textEnabled;
    public String description;
    /**
     * Whether the user may change the matching email or text flag; set only from a channel's
     * isEditable field in loadJson and left false by both constructors.
     */
    public boolean emailToggleEnabled;
    public boolean textToggleEnabled;
    public long id;

    public Preference() {
    }

    /**
     * Sets neither preferenceType nor the toggle flags, so an object built here has both toggles
     * false.
     */
    public Preference(long id, String name, String desc, boolean sms, boolean email, int dueReminder) {
        this.id = id;
        preferenceName = name;
        description = desc;
        textEnabled = sms;
        emailEnabled = email;
        paymentDueDays = dueReminder;
    }

    /**
     * Turns text such as "3 Days" into 3: "Days" is removed ignoring case, then every space, and
     * the rest goes to StringUtils2.parseIntOrZero. Empty input gives 0, which getJson later sends
     * as an empty notificationFactor.
     */
    private void parsePaymentDueDays(String strDueDays) {
        if (TextUtils.isEmpty(strDueDays)) {
            paymentDueDays = 0;
            return;
        }
        strDueDays = StringUtils2.replaceIgnoreCase(strDueDays, DAYS, "");
        strDueDays = strDueDays.replace(" ", "");
        paymentDueDays = StringUtils2.parseIntOrZero(strDueDays);
    }

    /**
     * Routes one channel entry to the matching flag pair by type, ignoring case; empty types and
     * types other than SMS and Email change nothing.
     */
    private void updatePreferences(String type, boolean value, boolean isEditable) {
        if (TextUtils.isEmpty(type)) return;

        if (type.equalsIgnoreCase("SMS")) {
            textEnabled = value;
            textToggleEnabled = isEditable;
        } else if (type.equalsIgnoreCase("Email")) {
            emailEnabled = value;
            emailToggleEnabled = isEditable;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getEventName() {
        return preferenceName;
    }

    public long getId() {
        return id;
    }

    public JsonObject getJson() {
        JsonObject json = new JsonObject();
        json.addProperty("preferenceName", preferenceName);
        json.addProperty("preferenceType", preferenceType);

        // Only a positive day count is formatted for the API; 0 or less is sent as an empty
        // string.
        String notificationFactor = (paymentDueDays > 0) ? StringUtils2.getPaymentDueDaysForApi(AppHelper.getAppContext(), paymentDueDays) : "";
        json.addProperty("notificationFactor", notificationFactor);
        JsonArray array = new JsonArray();
        JsonObject channelSms = new JsonObject();
        // Channel objects use the lower-case key "type", the same key loadJson reads.
        channelSms.addProperty("Type".toLowerCase(), "SMS");
        channelSms.addProperty("value", textEnabled);
        array.add(channelSms);
        JsonObject channelEmail = new JsonObject();
        channelEmail.addProperty("Type".toLowerCase(), "Email");
        channelEmail.addProperty("value", emailEnabled);
        array.add(channelEmail);
        json.add("channels", array);

        return json;
    }

    public int getPaymentDueDays() {
        return paymentDueDays;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public String getPreferenceType() {
        return preferenceType;
    }

    public boolean hasName(String name) {
        // Case-insensitive substring match, so hasName("bill") is true for "Bill Due In"; false
        // when either side is empty.
        return !TextUtils.isEmpty(preferenceName) && !TextUtils.isEmpty(name) && preferenceName.toLowerCase().contains(name.toLowerCase());
    }

    public boolean isBillDueIn() {
        // True for any name containing "bill due in" in any case, e.g. "Bill Due In" itself.
        return !TextUtils.isEmpty(preferenceName) && preferenceName.toLowerCase().contains(BILL_DUE_IN.toLowerCase());
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public boolean isEmailToggleEnabled() {
        return emailToggleEnabled;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    public boolean isTextToggleEnabled() {
        return textToggleEnabled;
    }

    @Override
    public void loadJson(JsonElement element) {
        if (JsonUtils.isNull(element)) return;
        JsonObject params = element.getAsJsonObject();

        preferenceName = JsonUtils.getString(params, "preferenceName");
        preferenceType = JsonUtils.getString(params, "preferenceType");

        // A name missing from the map becomes its own description.
        description = prefNameDescriptionMap.containsKey(preferenceName) ? prefNameDescriptionMap.get(preferenceName) : preferenceName;
        parsePaymentDueDays(JsonUtils.getString(params, "notificationFactor"));

        JsonArray array = JsonUtils.getJsonArray(params, "channels");
        // With no channels, both SMS and email keep their prior values, which are false on a new
        // object.
        if (array == null || array.size() == 0) return;

        for (int i = 0; i < array.size(); i++) {
            JsonElement e = array.get(i);
            JsonObject obj = e.getAsJsonObject();
            String value = JsonUtils.getString(obj, "value");
            String isEditable = JsonUtils.getString(obj, "isEditable");
            String type = JsonUtils.getString(obj, "Type".toLowerCase());

            // Channel values arrive as text; only "true", in any case, counts as on, so a missing
            // or other value means off.
            boolean isCheck = !TextUtils.isEmpty(value) && value.equalsIgnoreCase(String.valueOf(true));
            boolean isToggleEnabled = !TextUtils.isEmpty(isEditable) && isEditable.equalsIgnoreCase(String.valueOf(true));

            updatePreferences(type, isCheck, isToggleEnabled);
        }
    }

    public void setDefaultBillingReminder() {
        // Ensures a reminder of at least one day: 0 or a negative count becomes 1, while 3 stays
        // 3.
        paymentDueDays = paymentDueDays > 0 ? paymentDueDays : 1;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public void setPaymentDueDays(int paymentDueDays) {
        this.paymentDueDays = paymentDueDays;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public void setPreferenceType(String preferenceType) {
        this.preferenceType = preferenceType;
    }

    public void setTextEnabled(boolean textEnabled) {
        this.textEnabled = textEnabled;
    }

    @Override
    public Preference clone() {
        try {
            // super.clone makes a field-by-field copy; because every field is a primitive or a
            // String, later setter calls on either object leave the other unchanged.
            return (Preference) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }
}
