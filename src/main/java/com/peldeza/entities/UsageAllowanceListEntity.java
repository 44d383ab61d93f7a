/*
 * Collects usage entries for the current and previous billing cycles, their start and end dates,
 * and a separate "Data" list, all from one JSON attributes object given to loadAttributes.
 * getUsageList turns each named JSON array into new UsageAllowanceEntity objects. Only
 * dailyUsageAllowanceList and success are written to a Parcel, so a copy rebuilt from a Parcel has
 * empty cycle lists and null cycle dates. clone gives the copy its own cycle lists but shares the
 * entries and dailyUsageAllowanceList.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UsageAllowanceListEntity extends HNSEntity implements Parcelable, Cloneable {

    public static final Creator<UsageAllowanceListEntity> CREATOR = new Creator<UsageAllowanceListEntity>() {
        @Override
        public UsageAllowanceListEntity createFromParcel(Parcel in) {
            return new UsageAllowanceListEntity(in);
        }

        @Override
        public UsageAllowanceListEntity[] newArray(int size) {
            return new UsageAllowanceListEntity[size];
        }
    };

    /**
     * These lists are cleared and refilled on each load, so a reference a caller
     * already holds sees the newest cycle data. A clone gets its own copies.
     */
    public ArrayList<UsageAllowanceEntity> currentCycleData = new ArrayList<>();
    public ArrayList<UsageAllowanceEntity> previousCycleData = new ArrayList<>();

    /**
     * Null until the list constructor or loadAttributes sets it. loadAttributes replaces it with a
     * new list rather than clearing it, so a reference taken before a reload keeps the old
     * entries.
     */
    public ArrayList<UsageAllowanceEntity> dailyUsageAllowanceList;
    /**
     * Set only by loadAttributes or the Parcel; a freshly built object reports false from
     * isSuccessful.
     */
    public boolean success;
    public String currentCycleEnd;
    public String previousCycleEnd;
    public String currentCycleStart;
    public String previousCycleStart;

    public UsageAllowanceListEntity() {
    }

    public UsageAllowanceListEntity(ArrayList<UsageAllowanceEntity> dailyUsageAllowanceList) {
        this.dailyUsageAllowanceList = dailyUsageAllowanceList;
    }

    /**
     * Reads the typed list and then one byte, the same order writeToParcel writes them; a byte of
     * 1 means true and any other nonzero byte also reads as true.
     */
    public UsageAllowanceListEntity(Parcel in) {
        dailyUsageAllowanceList = in.createTypedArrayList(UsageAllowanceEntity.CREATOR);
        success = in.readByte() != 0;
    }

    /**
     * Always returns a new list, never null. The list is empty when the object is null, the key is
     * empty, or the array is missing. Each array element, null ones included, gives one entity, so
     * a three-element array yields three entries in array order.
     */
    private ArrayList<UsageAllowanceEntity> getUsageList(JsonObject jsonElement, String key){
        ArrayList<UsageAllowanceEntity> usageEntityArrayList = new ArrayList<>();
        if(jsonElement == null || TextUtils.isEmpty(key)) return usageEntityArrayList;

        JsonArray jsonArray = JsonUtils.getJsonArray(jsonElement, key);

        if(jsonArray == null) return usageEntityArrayList;

        for (int i=0; i < jsonArray.size(); i++){
            JsonElement obj = jsonArray.get(i);
            UsageAllowanceEntity usageEntity = new UsageAllowanceEntity();
            usageEntity.loadJson(obj);
            usageEntityArrayList.add(usageEntity);
        }
        return usageEntityArrayList;
    }

    public ArrayList<UsageAllowanceEntity> getCurrentCycleData() {
        return currentCycleData;
    }

    public String getCurrentCycleEnd() {
        return currentCycleEnd;
    }

    public String getCurrentCycleStart() {
        return currentCycleStart;
    }

    /**
     * Picks a cycle list, not dailyUsageAllowanceList: true returns the current cycle and false
     * returns the previous one.
     */
    public ArrayList<UsageAllowanceEntity> getDailyUsageAllowanceList(boolean isCurrent) {
        return isCurrent ? currentCycleData : previousCycleData;
    }

    public ArrayList<UsageAllowanceEntity> getPreviousCycleData() {
        return previousCycleData;
    }

    public String getPreviousCycleEnd() {
        return previousCycleEnd;
    }

    public String getPreviousCycleStart() {
        return previousCycleStart;
    }

    @Override
    public boolean isSuccessful() {
        return success;
    }

    @Override
    public void loadAttributes(JsonObject attributes) {

        currentCycleEnd = JsonUtils.getString(attributes, "CURRENTCYCLE_END");
        previousCycleEnd = JsonUtils.getString(attributes, "PREVIOUSCYCLE_END");
        currentCycleStart = JsonUtils.getString(attributes, "CURRENTCYCLE_START");
        previousCycleStart = JsonUtils.getString(attributes, "PREVIOUSCYCLE_START");

        // Clearing first means a cycle array missing from the response leaves an empty list, not
        // entries from the last load.
        currentCycleData.clear();
        previousCycleData.clear();

        currentCycleData.addAll(getUsageList(attributes, "CURRENTCYCLE"));
        previousCycleData.addAll(getUsageList(attributes, "PREVIOUSCYCLE"));

        // Replaced on every call, so the "Data" entries never pile up across reloads.
        dailyUsageAllowanceList = new ArrayList<>();

        JsonArray jsonArray = JsonUtils.getJsonArray(attributes, "Data");
        // Set before the null check, so a response without a "Data" array still counts as
        // successful, with an empty daily list.
        success = true;

        if(jsonArray == null) return;

        for (int i=0; i < jsonArray.size(); i++){
            JsonElement jsonElement = jsonArray.get(i);
            UsageAllowanceEntity usageEntity = new UsageAllowanceEntity();
            usageEntity.loadJson(jsonElement);
            dailyUsageAllowanceList.add(usageEntity);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dailyUsageAllowanceList);
        // The flag is stored as a single byte: 1 for true and 0 for false.
        dest.writeByte((byte) (success ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UsageAllowanceListEntity clone(){
        UsageAllowanceListEntity s = null;
        try {
            // super.clone copies the fields shallowly. The two cycle lists are then copied so that
            // adding or removing entries in one object does not change the other. The entries
            // inside them, and dailyUsageAllowanceList, stay shared.
            s = (UsageAllowanceListEntity) super.clone();
            s.currentCycleData = new ArrayList<>(currentCycleData);
            s.previousCycleData = new ArrayList<>(previousCycleData);
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return s;
    }
}
