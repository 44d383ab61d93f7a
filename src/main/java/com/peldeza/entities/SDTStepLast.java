/*
 * The closing step of a flow, telling whether the issue was resolved. Its constructor sets only
 * the description, so the title stays the empty string from SDTStep. Parcel writing and reading
 * share one order that starts with the resolved flag.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppHelper;

public class SDTStepLast extends SDTStep{
    public boolean isIssueResolved;

    /**
     * description is a string resource id, resolved to text here. forwardIndex keeps its default
     * of 1.
     */
    public SDTStepLast(int description, boolean isIssueResolved, String sdtStepType){
        setDescription(AppHelper.getString(description));
        this.isIssueResolved = isIssueResolved;
        setSdtStepTemplateType("stepBehaviorLast");
        setSdtStepType(sdtStepType);
    }

    //Empty Constructor
    public SDTStepLast(){

    }

    public boolean isIssueResolved() {
        return isIssueResolved;
    }

    public void setIssueResolved(boolean issueResolved) {
        isIssueResolved = issueResolved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the other steps, this one writes its own flag before the inherited strings, and
        // the reader below follows that order.
        dest.writeByte(this.isIssueResolved ? (byte) 1 : (byte) 0);
        dest.writeString(this.getTitle());
        dest.writeString(this.getDescription());
        dest.writeInt(this.getForwardIndex());
        dest.writeString(this.getSdtStepTemplateType());
        dest.writeString(this.getSdtStepType());
    }

    public SDTStepLast(Parcel in) {
        this.isIssueResolved = in.readByte() != 0;
        this.setTitle(in.readString());
        this.setDescription(in.readString());
        this.setForwardIndex(in.readInt());
        this.setSdtStepTemplateType(in.readString());
        this.setSdtStepType(in.readString());
    }

    /**
     * Rebuilds an SDTStepLast when SDTActionEntity reads its step list.
     */
    public static final Parcelable.Creator<SDTStepLast> CREATOR = new Parcelable.Creator<SDTStepLast>() {
        @Override
        public SDTStepLast createFromParcel(Parcel source) {
            return new SDTStepLast(source);
        }

        @Override
        public SDTStepLast[] newArray(int size) {
            return new SDTStepLast[size];
        }
    };
}
