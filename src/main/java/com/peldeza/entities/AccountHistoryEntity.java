package com.peldeza.entities;

import unnamed.DateFormatter;
import unnamed.Event;
import unnamed.JsonUtils;
import unnamed.StringUtils2;
import unnamed.o01;

public class AccountHistoryEntity extends Event {

    public String date;
    public String amount;


    public String getAmount() {
        // Formats on every read; the stored amount stays as received.
        return StringUtils2.formatAmount(amount);
    }

    public String getDate() {
        return date;
    }

    public String getFormattedPaymentDate() {
        // The input pattern uses hh, a 12-hour field. Only month and day are kept by default.
        return DateFormatter.parseAndFormatDefault(date, "yyyy-MM-dd hh:mm:ss", "MM/dd");
    }

    public String getFormattedPaymentDate(String format) {
        return DateFormatter.parseAndFormatDefault(date, "yyyy-MM-dd hh:mm:ss", format);
    }

    @Override
    public void loadJson(o01 jResp) {
        if(JsonUtils.isNull(jResp)) return;

        date = JsonUtils.getString(jResp.d(), "Date");
        amount = JsonUtils.getString(jResp.d(), "Amount");
    }
}
