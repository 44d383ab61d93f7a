/*
 * Describes one Wi-Fi history record: date, time, numeric strength and its display text, all set
 * through setters, plus the day the object was created. wasTestExecutedToday passes that stored
 * day to DateUtils.isDateToday with the same yyyyMMdd pattern it was formatted with.
 */
package com.peldeza.entities;

import java.util.Date;

import unnamed.DateUtils;
import unnamed.ListItem;
import com.google.gson.JsonElement;
import unnamed.SessionManager;
import unnamed.HistoryItem;

public class WifiHistoryEntity extends ListItem implements HistoryItem
{
	public String historyDate;
	public String historyTime;
	public int strength;
	public String historyStrengthText;

    /**
     * Captured once at construction as yyyyMMdd in the session locale, and final, so no setter can
     * move it.
     */
    public final String testExecutedDate = DateUtils.formatDateLocale(new Date(), "yyyyMMdd", SessionManager.getInstance().getLocale());

	public String getHistoryDate() {
		return historyDate;
	}

	public String getHistoryStrengthText() {
		return historyStrengthText;
	}

	public String getHistoryTime() {
		return historyTime;
	}

	public int getStrength() {
		return strength;
	}

    public String getTestExecutedDate() {
        return testExecutedDate;
    }

    public void setHistoryDate(String historyDate) {
		this.historyDate = historyDate;
	}

	public void setHistoryStrengthText(String historyStrengthText) {
		this.historyStrengthText = historyStrengthText;
	}

	public void setHistoryTime(String historyTime) {
		this.historyTime = historyTime;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public boolean wasTestExecutedToday(){
        return DateUtils.isDateToday(this.testExecutedDate, "yyyyMMdd");
    }

	@Override
	public void loadJson(JsonElement json)
	{

	}

	@Override
	public String getSection()
	{
		return "ITEM";
	}

}
