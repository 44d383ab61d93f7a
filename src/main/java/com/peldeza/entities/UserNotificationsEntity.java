/*
 * Holds a user's data-usage notification settings: a cycle end date and threshold kept as strings,
 * and two display flags, filled from a JSON object by loadJson or through the setters. The two
 * flags start true and keep that value until loadJson receives a non-null element, which then
 * reassigns all four fields at once.
 */
package com.peldeza.entities;

import unnamed.ListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class UserNotificationsEntity extends ListItem {

    public String cycleEndDate;
    public String notificationThreshold;
    public boolean showAtDataLow = true;
    public boolean showAtDataReached = true;

    public String getCycleEndDate() {
        return cycleEndDate;
    }

    public String getNotificationThreshold() {
        return notificationThreshold;
    }

    public boolean isShowAtDataLow() {
        return showAtDataLow;
    }

    public boolean isShowAtDataReached() {
        return showAtDataReached;
    }

    @Override
    public void loadJson(JsonElement json) {
        // A null element leaves every field as it was, so the true flag defaults survive. A
        // non-null element that is not a JSON object makes Gson's getAsJsonObject throw.
        if (JsonUtils.isNull(json)) {
            return;
        }

        JsonObject params = json.getAsJsonObject();
        cycleEndDate = JsonUtils.getString(params, "cycleEndDate");
        notificationThreshold = JsonUtils.getString(params, "notificationThreshold");
        showAtDataLow = JsonUtils.getBoolean(params, "showAtDataLow");
        showAtDataReached = JsonUtils.getBoolean(params, "showAtDataReached");
    }

    public void setCycleEndDate(String cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public void setNotificationThreshold(String notificationThreshold) {
        this.notificationThreshold = notificationThreshold;
    }

    public void setShowAtDataLow(boolean showAtDataLow) {
        this.showAtDataLow = showAtDataLow;
    }

    public void setShowAtDataReached(boolean showAtDataReached) {
        this.showAtDataReached = showAtDataReached;
    }
}
