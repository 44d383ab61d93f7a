/*
 * One dated payment row: loadJson keeps the Date and Amount strings as received, and the getters
 * format them when called.
 */
package com.peldeza.entities;

import unnamed.DateUtils;
import unnamed.ListItem;
import unnamed.JsonUtils;
import unnamed.StringUtils2;
import com.google.gson.JsonElement;

public class AccountHistoryEntity extends ListItem {

    public String date;
    public String amount;


    public String getAmount() {
        // Formats on every call; the raw string stays in amount.
        return StringUtils2.formatAmount(amount);
    }

    public String getDate() {
        return date;
    }

    public String getFormattedPaymentDate() {
        // The input pattern uses hh, a 12-hour-clock hour field, and the output is a two-digit
        // month, a slash and a two-digit day.
        return DateUtils.parseAndFormatDefault(date, "yyyy-MM-dd hh:mm:ss", "MM/dd");
    }

    public String getFormattedPaymentDate(String format) {
        return DateUtils.parseAndFormatDefault(date, "yyyy-MM-dd hh:mm:ss", format);
    }

    @Override
    public void loadJson(JsonElement jResp) {
        if(JsonUtils.isNull(jResp)) return;

        date = JsonUtils.getString(jResp.getAsJsonObject(), "Date");
        amount = JsonUtils.getString(jResp.getAsJsonObject(), "Amount");
    }
}
