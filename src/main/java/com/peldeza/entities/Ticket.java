/*
 * Represents one support ticket read from a JSON object, with status checks and date formatting
 * done on demand from the stored strings.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import unnamed.DateUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;

public class Ticket extends ListItem {
    public String id;
    public String type;
    public long number;
    public String status;
    public String requestType;
    public String dateCreated;
    /**
     * Set only through setExpanded; loadJson does not touch it, so it keeps its value when the
     * same object is reloaded.
     */
    public boolean expanded;

    public String getDateCreated() {
        return dateCreated;
    }

    public String getFormattedDate() {
        // Converts a 24-hour "yyyy-MM-dd HH:mm:ss" string to a 12-hour "MM/dd/yyyy hh:mm a"
        // string, so an hour of 14 shows as 02 with PM.
        return DateUtils.parseAndFormatDefault(dateCreated, "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy hh:mm a");
    }

    public String getId() {
        return id;
    }

    public long getNumber() {
        return number;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public boolean isClosed() {
        // Looks for the localized close string anywhere in the status, ignoring case; isPending
        // applies the same rule with the pending string.
        return !TextUtils.isEmpty(status) && status.toLowerCase().contains(AppHelper.getString(R.string.text_close).toLowerCase());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isPending() {
        return !TextUtils.isEmpty(status) && status.toLowerCase().contains(AppHelper.getString(R.string.pending).toLowerCase());
    }

    @Override
    public void loadJson(JsonElement json) {
        if (JsonUtils.isNull(json)) {
            // A null element returns early and leaves every field as it was.
            return;
        }
        JsonObject params = json.getAsJsonObject();
        id = JsonUtils.getString(params, "ID");
        type = JsonUtils.getString(params, "Type");
        number = JsonUtils.getLong(params, "Number");
        status = JsonUtils.getString(params, "Status");
        requestType = JsonUtils.getString(params, "RequestType");
        dateCreated = JsonUtils.getString(params, "DateCreated");
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
