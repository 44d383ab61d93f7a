/*
 * Holds a subscriber's video shaping and snooze settings parsed from a response, and passes them
 * between Android components as a Parcelable. Flags are stored as ints where only 1 means true,
 * dates come from ISO strings, and the snooze seconds are capped during loading. writeToParcel and
 * the Parcel constructor must keep the same field order, with -1 standing for a null date.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import unnamed.DateUtils;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class SubscriberAttributesEntity extends SuccessEntity implements Parcelable {

    /**
     * The maximum snooze time in seconds.
     */
    public static final int MAX_SNOOZE_TIME_IN_SECONDS = 14400; // 4 hours * 60 minutes * 60 seconds = 14400 seconds

    /**
     * Rebuilds instances through the Parcel constructor, so it depends on the write order in
     * writeToParcel.
     */
    public static final Creator<SubscriberAttributesEntity> CREATOR = new Creator<SubscriberAttributesEntity>() {
        @Override
        public SubscriberAttributesEntity createFromParcel(Parcel in) {
            return new SubscriberAttributesEntity(in);
        }

        @Override
        public SubscriberAttributesEntity[] newArray(int size) {
            return new SubscriberAttributesEntity[size];
        }
    };
    public int videoShapingEnabled;
    public int videoShapingSnoozeEnabled;
    public Date videoSnoozeEffectiveTime;
    public Date videoSnoozeExpiryTime;
    public int videoOptimizationSupported;
    public long videoSnoozeRemainingTime;
    public String subscribedPlan;

    public SubscriberAttributesEntity() {
    }

    /**
     * Flags are normalized through the is* getters, so any stored value other than 1 is copied as
     * 0; the Date objects are shared with the source, not duplicated.
     */
    public SubscriberAttributesEntity(SubscriberAttributesEntity inAAE) {
        this.videoShapingEnabled = inAAE.isVideoShapingEnabled() ? 1 : 0;
        this.videoShapingSnoozeEnabled = inAAE.isVideoShapingSnoozeEnabled() ? 1 : 0;
        this.videoOptimizationSupported = inAAE.isVideoOptimizationSupported() ? 1 : 0;
        this.videoSnoozeRemainingTime = inAAE.videoSnoozeRemainingTime;
        this.videoSnoozeExpiryTime = inAAE.videoSnoozeExpiryTime;
        this.videoSnoozeEffectiveTime = inAAE.videoSnoozeEffectiveTime;
        this.subscribedPlan = inAAE.subscribedPlan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getSnoozeEffectiveTime() {
        // Gives null while snooze is off, even when an effective time was loaded.
        return isVideoShapingSnoozeEnabled() ? videoSnoozeEffectiveTime : null;
    }

    public String getSubscribedPlan() {
        return subscribedPlan;
    }

    public Date getVideoSnoozeEffectiveTime() {
        return videoSnoozeEffectiveTime;
    }

    public Date getVideoSnoozeExpiryTime() {
        return videoSnoozeExpiryTime;
    }

    public long getVideoSnoozeRemainingTime() {
        return videoSnoozeRemainingTime;
    }

    @Override
    public boolean isSuccessful() {
        return status;
    }

    public boolean isVideoOptimizationSupported() {
        return videoOptimizationSupported == 1;
    }

    /**
     * Indicates if video shaping is enabled or not
     *
     * @return {@code true if video shaping is enabled} otherwise returns {@code false}.
     */
    public boolean isVideoShapingEnabled() {
        // Only the exact value 1 counts; 0, 2 or any other int gives false.
        return videoShapingEnabled == 1;
    }

    /**
     * Indicates if snooze it enabled or not
     *
     * @return {@code true if snooze is enabled} otherwise returns {@code false}.
     */
    public boolean isVideoShapingSnoozeEnabled() {
        return videoShapingSnoozeEnabled == 1;
    }

    @Override
    public void loadAttributes(JsonObject json) {

        success = JsonUtils.getString(json, "Success".toUpperCase());
        // status starts false and becomes true only when a responseData object is present; without
        // it the other fields keep their earlier values.
        status = false;
        JsonObject responseData = JsonUtils.getJsonObject(json, "responseData");
        if (responseData == null) {
            return;
        }
        status = true;
        // Each field is set only when its key is present, so an absent key leaves the value from
        // an earlier load or the default in place.
        if (responseData.has("videoShapingEnabled")) {
            this.videoShapingEnabled = JsonUtils.getInt(responseData, "videoShapingEnabled");
        }
        if (responseData.has("videoShapingSnoozeEnabled")) {
            this.videoShapingSnoozeEnabled = JsonUtils.getInt(responseData, "videoShapingSnoozeEnabled");
        }
        if (responseData.has("videoShapingSnoozeEnabledEffectiveTime")) {
            this.videoSnoozeEffectiveTime = DateUtils.parseIsoDate(JsonUtils.getString(responseData, "videoShapingSnoozeEnabledEffectiveTime"));
        }
        if (responseData.has("videoShapingSnoozeEnabledExpiry")) {
            this.videoSnoozeExpiryTime = DateUtils.parseIsoDate(JsonUtils.getString(responseData, "videoShapingSnoozeEnabledExpiry"));
        }
        if (responseData.has("videoOptimizationSupported")) {
            this.videoOptimizationSupported = JsonUtils.getInt(responseData, "videoOptimizationSupported");
        }
        // The value read here then passes through the cap below, so 18000 becomes 3600, while any
        // value up to 14400 stays as read.
        if (responseData.has("videoShapingSnoozeEnabledSecondsRemaining")) {
            this.videoSnoozeRemainingTime = JsonUtils.getInt(responseData, "videoShapingSnoozeEnabledSecondsRemaining");
        }
        //If received value is more than 4 hours, reduce 4 hours
        this.videoSnoozeRemainingTime = this.videoSnoozeRemainingTime > MAX_SNOOZE_TIME_IN_SECONDS ? this.videoSnoozeRemainingTime - MAX_SNOOZE_TIME_IN_SECONDS : this.videoSnoozeRemainingTime;
        // Unlike the fields above, this is read without a presence check, so it is set on every
        // load that has responseData.
        this.subscribedPlan = JsonUtils.getString(responseData, "SUBSCRIBED_PLAN");
    }

    public void setVideoShapingSnoozeEnabled(int videoShapingSnoozeEnabled) {
        this.videoShapingSnoozeEnabled = videoShapingSnoozeEnabled;
    }

    public void setVideoSnoozeRemainingTime(long videoSnoozeRemainingTime) {
        this.videoSnoozeRemainingTime = videoSnoozeRemainingTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes is the read order in the Parcel constructor; changing one
        // without the other scrambles the fields.
        parcel.writeInt(videoShapingEnabled);
        parcel.writeInt(videoShapingSnoozeEnabled);
        parcel.writeInt(videoOptimizationSupported);
        parcel.writeLong(videoSnoozeRemainingTime);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null.
        parcel.writeLong(videoSnoozeExpiryTime != null ? videoSnoozeExpiryTime.getTime() : -1L);
        parcel.writeLong(videoSnoozeEffectiveTime != null ? videoSnoozeEffectiveTime.getTime() : -1L);
        parcel.writeString(subscribedPlan);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, reading both date longs before
     * converting either.
     */
    public SubscriberAttributesEntity(Parcel in) {
        videoShapingEnabled = in.readInt();
        videoShapingSnoozeEnabled = in.readInt();
        videoOptimizationSupported = in.readInt();
        videoSnoozeRemainingTime = in.readLong();
        long videoSnoozeExpire = in.readLong();
        long videoSnoozeEffective = in.readLong();
        videoSnoozeExpiryTime = videoSnoozeExpire == -1L ? null : new Date(videoSnoozeExpire);
        videoSnoozeEffectiveTime = videoSnoozeEffective == -1L ? null : new Date(videoSnoozeEffective);
        subscribedPlan = in.readString();
    }
}
