/*
 * Records one diagnostics run for a history list. It holds the performed date and time as strings
 * set by the caller, whether the run needed attention, and a separate execution date stamped at
 * construction.
 */
package com.peldeza.entities;

import java.util.Date;

import unnamed.DateUtils;
import unnamed.HistoryItem;
import unnamed.SessionManager;

public class SDTHistoryEntity implements HistoryItem {

    public String testPerformedDate;
    public final String testExecutedDate;

    public String testPerformedTime;

    public boolean isAttentionNeeded;

    public SDTHistoryEntity() {
        // Stamped with today's date as MM/dd/yy in the session locale. wasTestExecutedToday must
        // parse it back with this same pattern.
        this.testExecutedDate = DateUtils.formatDateLocale(new Date(), "MM/dd/yy", SessionManager.getInstance().getLocale());
    }

    public boolean wasTestExecutedToday() {
        return DateUtils.isDateToday(testExecutedDate, "MM/dd/yy");
    }

    public String getTestPerformedDate() {
        return testPerformedDate;
    }

    public String getTestPerformedTime() {
        return testPerformedTime;
    }

    public boolean isAttentionNeeded() {
        return isAttentionNeeded;
    }

    public void setAttentionNeeded(boolean attentionNeeded) {
        isAttentionNeeded = attentionNeeded;
    }

    public void setTestPerformedDate(String testPerformedDate) {
        this.testPerformedDate = testPerformedDate;
    }

    public void setTestPerformedTime(String testPerformedTime) {
        this.testPerformedTime = testPerformedTime;
    }

    @Override
    public String getSection() {
        // Every entry reports the same section.
        return "ITEM";
    }
}
