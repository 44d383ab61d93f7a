/*
 * Gathers the data for a usage meter from one JSON attributes object. loadAttributes reads two
 * bandwidth blocks, a warning, billing-cycle numbers, and, when the "Fusion" flag is set, bar
 * values for four periods. The nested holders are final and are refilled in place on each load,
 * except barChartData, which is replaced when the flag is off. The getters hide empty or
 * out-of-range values: they give a localized not-available text, an empty string, or a clamped
 * number instead.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import unnamed.JsonUtils;
import com.google.gson.JsonObject;

public class UsageMeterInfoEntity extends HNSEntity {
    /**
     * These three holders are the same objects for the life of the entity; each load overwrites
     * every field they have.
     */
    public final BandwithData anyTimeData = new BandwithData();
    public final BandwithData dayTimeData = new BandwithData();
    public final BandwidthWarning bandwidthWarning = new BandwidthWarning();
    /**
     * Not final, because loadAttributes swaps in a new empty instance when the "Fusion" flag is
     * off. A caller holding the old instance keeps stale bars.
     */
    public BarChartData barChartData = new BarChartData();
    public int refillDay;
    public int daysRemainingInBillingCycle;
    public boolean smartBrowsing;
    public String dataTokensAvailable;

    /**
     * True when any of the four periods has a usage amount that is not exactly 0.0, so even 0.01
     * counts as data.
     */
    private boolean hasUsageData(){
        return getMonthToDate().getUsageAmount() != 0 || getToday().getUsageAmount() != 0 || getOneMonthAgo().getUsageAmount() != 0 || getTwoMonthAgo().getUsageAmount() != 0;
    }

    public String getAnyTimeBandwidthAvailable() {
        return anyTimeData.getAvailableBandwidth();
    }

    public String getAnyTimeBandwidthLabel() {
        return anyTimeData.getGraphLabel();
    }

    public int getAnyTimeBandwidthProgress() {
        return anyTimeData.getBandwidthProgress();
    }

    public String getAnyTimeBandwidthUsed() {
        return anyTimeData.getUsedBandwidth();
    }

    public String getColor() {
        return bandwidthWarning.getColor();
    }

    public String getDataTokensAvailable() {
        if(TextUtils.isEmpty(dataTokensAvailable)) return AppHelper.getString(R.string.title_not_available);
        return dataTokensAvailable;
    }

    public String getDayTimeBandwidthAvailable() {
        return dayTimeData.getAvailableBandwidth();
    }

    public String getDayTimeBandwidthLabel() {
        return dayTimeData.getGraphLabel();
    }

    public int getDayTimeBandwidthProgress() {
        return dayTimeData.getBandwidthProgress();
    }

    public String getDayTimeBandwidthUsed() {
        return dayTimeData.getUsedBandwidth();
    }

    public int getDaysRemainingInBillingCycle() {
        // Clamps negatives to zero, so -3 becomes 0.
        return Math.max(daysRemainingInBillingCycle, 0);
    }

    public String getLabledDaysRemainingInBillingCycle(){
        // Zero or negative gives the not-available text. Otherwise the format gets the count and a
        // plural suffix: 1 gives "" and 5 gives "s".
        if(daysRemainingInBillingCycle <= 0) return AppHelper.getString(R.string.title_not_available);
        return String.format(AppHelper.getString(R.string.days_remaining_in_your_billing_cycle), daysRemainingInBillingCycle, (daysRemainingInBillingCycle == 1 ? "" : "s"));
    }

    public FusionBandwithData getMonthToDate() {
        return barChartData.getMonthToDate();
    }

    public FusionBandwithData getOneMonthAgo() {
        return barChartData.getOneMonthAgo();
    }

    public int getRefillDay() {
        // Clamps to a floor of 1, so a missing or zero value, 0, becomes day 1.
        return Math.max(refillDay, 1);
    }

    public FusionBandwithData getToday() {
        return barChartData.getToday();
    }

    public FusionBandwithData getTwoMonthAgo() {
        return barChartData.getTwoMonthAgo();
    }

    public String getWarningMsg1() {
        return bandwidthWarning.getWarningMsg1();
    }

    public String getWarningMsg2() {
        return bandwidthWarning.getWarningMsg2();
    }

    public boolean hasBarChartData(){
        // Needs both a nonzero amount and the chart flag from the last load. A non-Fusion load
        // resets all amounts to 0, so both checks fail.
        return hasUsageData() && barChartData.hasChartData();
    }

    public boolean isSmartBrowsingEnabled() {
        return smartBrowsing;
    }

    @Override
    public boolean isSuccessful() {
        // Always true, whatever the response held.
        return true;
    }

    @Override
    public void loadAttributes(JsonObject attributes) {
        dataTokensAvailable = JsonUtils.getString(attributes, "DataTokensAvailable");
        refillDay = JsonUtils.getInt(attributes, "RefillDay");
        daysRemainingInBillingCycle = JsonUtils.getInt(attributes, "DaysRemainingInBillingCycle");
        smartBrowsing = JsonUtils.getBoolean(attributes, "SmartBrowsing");
        anyTimeData.loadJson(JsonUtils.getJsonObject(attributes, "AnyTimeData"));
        dayTimeData.loadJson(JsonUtils.getJsonObject(attributes, "DayTimeData"));
        bandwidthWarning.loadJson(JsonUtils.getJsonObject(attributes, "Warning"));
        // If "Fusion" is true, the existing chart is refilled and flagged. Otherwise a fresh chart
        // with zero amounts is flagged as empty.
        if (JsonUtils.getBoolean(attributes, "Fusion")){
            barChartData.loadJson(JsonUtils.getJsonObject(attributes, "BarChartData"));
            barChartData.setHasChartData(true);
        } else {
            barChartData = new BarChartData();
            barChartData.setHasChartData(false);
        }

    }

    /**
     * The private constructor means only the enclosing entity creates it.
     */
    public static class BandwidthWarning {
        public String color;
        public String warningMsg1;
        public String warningMsg2;

        private BandwidthWarning() {
        }

        public String getColor() {
            // An empty color gives an empty string, while an empty first message gives the
            // not-available text; the second message also falls back to an empty string.
            return TextUtils.isEmpty(color) ? "" : color;
        }

        public String getWarningMsg1() {
            return TextUtils.isEmpty(warningMsg1) ? AppHelper.getString(R.string.title_not_available) : warningMsg1;
        }

        public String getWarningMsg2() {
            return TextUtils.isEmpty(warningMsg2) ? "" : warningMsg2;
        }

        public void loadJson(JsonObject attributes) {
            color = JsonUtils.getString(attributes, "Color");
            warningMsg1 = JsonUtils.getString(attributes, "Text1");
            warningMsg2 = JsonUtils.getString(attributes, "Text2");
        }


    }

    public static class BandwithData {
        public String availableBandwidth;
        public int bandwidthProgress;
        public String graphLabel;
        public String usedBandwidth;

        private BandwithData() {
        }

        /**
         * Private, yet reachable from the enclosing class, which gives access to private members
         * of its nested classes; other callers go through the outer getters.
         */
        private String getAvailableBandwidth() {
            return TextUtils.isEmpty(availableBandwidth) ? AppHelper.getString(R.string.title_not_available) : availableBandwidth;
        }

        private int getBandwidthProgress() {
            // Negative values all become -1, values above 100 become 100, and 0 to 100 pass
            // through unchanged. So -5 gives -1, 130 gives 100, and 42 gives 42.
            return bandwidthProgress < 0 ? -1 : (bandwidthProgress > 100 ? 100 : bandwidthProgress);
        }

        private String getGraphLabel() {
            return TextUtils.isEmpty(graphLabel) ? AppHelper.getString(R.string.title_not_available) : graphLabel;
        }

        private String getUsedBandwidth() {
            return TextUtils.isEmpty(usedBandwidth) ? AppHelper.getString(R.string.title_not_available) : usedBandwidth;
        }

        private void loadJson(JsonObject attributes) {
            availableBandwidth = JsonUtils.getString(attributes, "Available");
            usedBandwidth = JsonUtils.getString(attributes, "Used");
            // -1 marks a missing bar width, so it stays different from a real width of 0.
            bandwidthProgress = JsonUtils.getIntOrDefault(attributes, "GraphBarWidth", -1);
            graphLabel = JsonUtils.getString(attributes, "GraphLabel");
        }
    }

    public static class BarChartData {
        public final FusionBandwithData oneMonthAgo = new FusionBandwithData();
        public final FusionBandwithData twoMonthAgo = new FusionBandwithData();
        public final FusionBandwithData today = new FusionBandwithData();
        public final FusionBandwithData monthToDate = new FusionBandwithData();
        public boolean hasChartData;

        private BarChartData() {
        }

        /**
         * Each period reads its own key. A missing key hands the holder whatever
         * JsonUtils.getJsonObject returns for it.
         */
        private void loadJson(JsonObject attributes) {
            oneMonthAgo.loadJson(JsonUtils.getJsonObject(attributes, "OneMonthAgo"));
            twoMonthAgo.loadJson(JsonUtils.getJsonObject(attributes, "TwoMonthAgo"));
            today.loadJson(JsonUtils.getJsonObject(attributes, "Today"));
            monthToDate.loadJson(JsonUtils.getJsonObject(attributes, "MonthToDate"));
        }

        public FusionBandwithData getMonthToDate() {
            return monthToDate;
        }

        public FusionBandwithData getOneMonthAgo() {
            return oneMonthAgo;
        }

        public FusionBandwithData getToday() {
            return today;
        }

        public FusionBandwithData getTwoMonthAgo() {
            return twoMonthAgo;
        }

        public boolean hasChartData() {
            return hasChartData;
        }

        public void setHasChartData(boolean hasChartData) {
            this.hasChartData = hasChartData;
        }
    }

    public static class FusionBandwithData{
        public String displayLabel;
        public double usageAmount;
        public String barColor;

        private void loadJson(JsonObject attributes) {
            displayLabel = JsonUtils.getString(attributes, "DisplayLabel");
            barColor = JsonUtils.getString(attributes, "BarColor");
            usageAmount = JsonUtils.getDouble(attributes, "UsageAmount");
        }

        public String getBarColor() {
            // The fallback is the decimal string of the int that AppHelper.getColor returns, not a
            // color name or hex text.
            return TextUtils.isEmpty(barColor) ? String.valueOf(AppHelper.getColor(R.color.grey)) : barColor;
        }

        public String getDisplayLabel() {
            return TextUtils.isEmpty(displayLabel) ? AppHelper.getString(R.string.title_not_available) : displayLabel;
        }

        public double getUsageAmount() {
            return usageAmount;
        }
    }
}
