/*
 * Holds a data-usage summary parsed from one JSON object. loadAttributes copies the raw string
 * fields, derives the four usage-request dates from the refill day, then rebuilds the package list
 * from the BANDWIDTHADDINFO array. Counters stay as strings and are parsed only when read, so the
 * getters turn them into two-decimal strings, used-versus-total differences and percentages. The
 * cycle end and the remaining days come from the refill day combined with the time-zone offset.
 * packages stays null until loadAttributes runs, so getPackages, getPackagesClone and isSuccessful
 * depend on that call.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.HNSApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.DateUtils;
import unnamed.DateFormatter;
import unnamed.CollectionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.SessionManager;
import unnamed.StringUtils2;

public class PackagesEntity extends HNSEntity {

    /**
     * Zero decimal places, so getTimeZoneOffset rounds the offset to a whole number: "5.5" becomes
     * "6" and "-3.25" becomes "-3".
     */
    public static final String STRING_FORMAT_TIME_ZONE_OFFSET = "%.0f";

    public String anyTimeBandwidthAvailable;
    public String anyTimeTotalBandwidthAmount;
    public String bonusBytesAvailable;
    public String bonusBytesTotalAmount;
    public String currentZone;
    public String endDate;
    public String fap;
    /**
     * Null until loadAttributes runs; after that it is a fresh list holding only entries whose
     * available count is at least 1, with the first of them marked selected.
     */
    public List<PackageEntity> packages;
    public String previousMonthEndDate;
    public String previousMonthStartDate;
    public String refillDayOfTheMonth;
    public String startDate;
    public String tokenBandwidthAvailable;
    public String timeZoneOffset;

    public PackagesEntity() {
        // Default offset for objects that are never loaded; loadAttributes replaces it with the
        // JSON value, which may be empty.
        timeZoneOffset = String.valueOf(0);
    }

    /**
     * Appends to packages, which loadAttributes must create before calling this. Entries whose
     * available count parses below 1 are dropped. Example: counts "0", "3", "5" keep two entries,
     * and only the "3" entry is selected because the list was still empty when it was added.
     */
    private void parsePackages(JsonObject jo) {
        if (jo == null) {
            return;
        }

        JsonArray packagesJson = JsonUtils.getJsonArray(jo, "BANDWIDTHADDINFO");
        if (packagesJson == null || packagesJson.size() == 0) {
            return;
        }

        for (int i = 0; i < packagesJson.size(); i++) {
            JsonElement jsonTopup = packagesJson.get(i);
            PackageEntity packageEntity = new PackageEntity();
            packageEntity.loadJson(jsonTopup);
            if (StringUtils2.parseIntOrZero(packageEntity.getAvailable()) >= 1) {
                //select first package
                packageEntity.setIsSelected(packages.isEmpty());
                packages.add(packageEntity);
            }
        }
    }

    public String getAnyTimeBandwidthAvailable() {
        return anyTimeBandwidthAvailable;
    }

    public String getAnyTimeDataRemaining() {
        float remainingAnyTimeBytes = StringUtils2.parseFloatOrZero(anyTimeBandwidthAvailable);
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so "2.5"
        // becomes "2.50".
        return String.format(Locale.ENGLISH, "%.2f", remainingAnyTimeBytes);
    }

    public String getAnyTimeDataUsed() {
        // Used equals total minus available: total "10" and available "2.5" give "7.50". The
        // result is negative if available exceeds total.
        float usedAnyTimeBytes = StringUtils2.parseFloatOrZero(anyTimeTotalBandwidthAmount)
                - StringUtils2.parseFloatOrZero(anyTimeBandwidthAvailable);
        return String.format(Locale.ENGLISH, "%.2f", usedAnyTimeBytes);
    }

    public float getAnyTimeProgress() {
        return percentAvailable(anyTimeBandwidthAvailable, anyTimeTotalBandwidthAmount);
    }

    /**
     * 0 when either value is empty or the total is 0.
     */
    private static float percentAvailable(String available, String totalAmount) {
        if (TextUtils.isEmpty(available) || TextUtils.isEmpty(totalAmount)) {
            return 0;
        }
        float total = StringUtils2.parseFloatOrZero(totalAmount);
        if (total == 0) {
            return 0;
        }
        // Example: available "25" of total "200" gives 12.5. Nothing caps the result at 100.
        return StringUtils2.parseFloatOrZero(available) / total * 100;
    }

    public String getAnyTimeTotalBandwidthAmount() {
        return anyTimeTotalBandwidthAmount;
    }

    public float getBonusBytes() {
        return percentAvailable(bonusBytesAvailable, bonusBytesTotalAmount);
    }

    public String getBonusBytesAvailable() {
        return bonusBytesAvailable;
    }

    public String getBonusBytesRemaining() {
        float remainingBonusBytes = StringUtils2.parseFloatOrZero(bonusBytesAvailable);
        return String.format(Locale.ENGLISH, "%.2f", remainingBonusBytes);
    }

    public String getBonusBytesTotalAmount() {
        return bonusBytesTotalAmount;
    }

    /**
     * Bonus counterpart of getAnyTimeDataUsed: total "5" minus available "1.25" gives "3.75".
     */
    public String getBytesUsed() {
        float usedBonusBytes = StringUtils2.parseFloatOrZero(bonusBytesTotalAmount)
                - StringUtils2.parseFloatOrZero(bonusBytesAvailable);
        return String.format(Locale.ENGLISH, "%.2f", usedBonusBytes);
    }

    public String getCurrentZone() {
        return currentZone;
    }

    public Date getDataCycleEndDate() {
        // Uses the normalised offset from getTimeZoneOffset, including its "-1" for an empty
        // offset. getFormattedEndDate and getRemainingDays both build on this date.
        return DateUtils.parseDateWithOffset(getTimeZoneOffset(), refillDayOfTheMonth);
    }

    /**
     * true picks the previous cycle's end, which is the day before startDate; false picks endDate
     * as set by setUsageRequestDates.
     */
    public String getEndDate(boolean isEndDate) {
        return isEndDate ? previousMonthEndDate : endDate;
    }

    /**
     * The true branch reformats the stored MM/dd/yyyy string to "MMM dd". The false branch works
     * from the computed cycle end date and shows the day before it, not the stored endDate.
     */
    public String getFormattedEndDate(boolean isEndDate) {
        return isEndDate
                    ? DateUtils.parseAndFormatDefault(previousMonthEndDate, "MM/dd/yyyy", "MMM dd")
                    : DateUtils.formatPreviousDay(getDataCycleEndDate(), "MMM dd");
    }

    public String getFormattedStartDate(boolean isEndDate) {
        return DateUtils.parseAndFormatDefault(isEndDate ? previousMonthStartDate : startDate, "MM/dd/yyyy", "MMM dd");
    }

    public List<PackageEntity> getPackages() {
        return packages;
    }

    /**
     * Builds a new list of cloned elements, so toggling selection on the copies leaves the stored
     * list untouched. Returns null before loadAttributes has run.
     */
    public List<PackageEntity> getPackagesClone() {
        if (packages == null) {
            return null;
        }

        List<PackageEntity> packagesClone = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            PackageEntity packageClone = packages.get(i).clone();
            packagesClone.add(packageClone);
        }
        return packagesClone;
    }

    public String getPreviousMonthEndDate() {
        return previousMonthEndDate;
    }

    public String getPreviousMonthStartDate() {
        return previousMonthStartDate;
    }

    public String getRefillDayOfTheMonth() {
        return refillDayOfTheMonth;
    }

    public int getRemainingDays() {
        int days = DateFormatter.getDaysUntil(getDataCycleEndDate());
        // Any count below 1 is reported as 0, so callers never see a negative number of days.
        return days > 0 ? days : 0;
    }

    public String getStartDate(boolean isEndDate) {
        return isEndDate ? previousMonthStartDate : startDate;
    }

    public String getTimeZoneOffset() {
        // A null or empty offset yields "-1". Otherwise the value is parsed and rounded through
        // STRING_FORMAT_TIME_ZONE_OFFSET, so "-7.0" becomes "-7".
        return TextUtils.isEmpty(timeZoneOffset)
                ? String.valueOf(-1)
                : String.format(Locale.ENGLISH, STRING_FORMAT_TIME_ZONE_OFFSET, StringUtils2.parseFloatOrZero(timeZoneOffset));
    }

    public String getTokenBandwidthAvailable() {
        return tokenBandwidthAvailable;
    }

    public boolean isAvailableBandwidthZero() {
        // Exact string comparison: only "0" counts, so "0.0", "00" or an empty value all report
        // false.
        return !TextUtils.isEmpty(tokenBandwidthAvailable) && tokenBandwidthAvailable.equals(String.valueOf(0));
    }

    public boolean isAvailableBonusBytesZero() {
        // Same exact "0" rule as isAvailableBandwidthZero.
        return !TextUtils.isEmpty(bonusBytesAvailable) && bonusBytesAvailable.equals(String.valueOf(0));
    }

    public boolean isSmartBrowsingActive() {
        SessionManager session = SessionManager.getInstance();
        // Both conditions must hold: isUserGen5 must be false for the application instance, and
        // fap must parse to exactly 1.
        return !session.isUserGen5(HNSApplication.getInstance()) && StringUtils2.parseIntOrZero(fap) == 1;
    }

    @Override
    public boolean isSuccessful() {
        // Success means at least one package passed the available-count filter; a response whose
        // packages all have nothing available counts as unsuccessful.
        return !CollectionUtils.isEmpty(packages);
    }

    @Override
    public void loadAttributes(JsonObject jo) {
        fap = JsonUtils.getString(jo, "FAP");
        currentZone = JsonUtils.getString(jo, "CURRENTZONE");
        timeZoneOffset = JsonUtils.getString(jo, "TIMEZONEOFFSET");
        bonusBytesTotalAmount = JsonUtils.getString(jo, "BONUSBANDWIDTHAMOUNT");
        bonusBytesAvailable = JsonUtils.getString(jo, "BONUSBANDWIDTHAVAILABLE");
        refillDayOfTheMonth = JsonUtils.getString(jo, "REFILDAYOFMONTH");
        anyTimeTotalBandwidthAmount = JsonUtils.getString(jo, "ANYTIMEBANDWIDTHAMOUNT");
        tokenBandwidthAvailable = JsonUtils.getString(jo, "TOKENBANDWIDTHAVAILABLE");
        anyTimeBandwidthAvailable = JsonUtils.getString(jo, "ANYTIMEBANDWIDTHAVAILABLE");
        // refillDayOfTheMonth is read before the dates are derived from it. packages is recreated
        // just before parsePackages, so each load starts from an empty list instead of appending
        // to an earlier one.
        setUsageRequestDates();
        packages = new ArrayList<>();
        parsePackages(jo);
    }

    /**
     * startDate must be set before the two previous-month values because both are derived from it.
     */
    public void setUsageRequestDates() {
        endDate = DateUtils.formatToday("MM/dd/yyyy");
        startDate = DateUtils.formatBillingDate(refillDayOfTheMonth);
        previousMonthEndDate = DateUtils.getPreviousDay(startDate);
        previousMonthStartDate = DateUtils.getPreviousMonthDate(refillDayOfTheMonth, startDate);
    }

}
