package com.peldeza.entities.input;

import java.util.HashMap;

/**
 * getUsageGraph request: the billing cycle's start and end dates, as the usage entity gave them.
 */
public class DailyUsageInput extends HNSInput {

    public String startDate;
    public String endDate;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("startDate", startDate);
        params.put("endDate", endDate);
    }
}
