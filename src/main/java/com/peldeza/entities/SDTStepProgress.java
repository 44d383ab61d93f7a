/*
 * A step that carries only the fields shared by all steps, tagged with the progress template.
 * Title and description come from string resource ids. Parcel writing and reading handle title,
 * description, forwardIndex, template type and step type, in that order.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppHelper;

public class SDTStepProgress extends SDTStep {

    public SDTStepProgress(int title, int description, String sdtStepType) {
        setTitle(AppHelper.getString(title));
        setDescription(AppHelper.getString(description));
        setSdtStepTemplateType("stepBehaviorProgress");
        setSdtStepType(sdtStepType);
    }

    //Empty Constructor
    public SDTStepProgress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getTitle());
        dest.writeString(this.getDescription());
        // forwardIndex travels too, even though no constructor here sets it, so a value changed
        // with setForwardIndex survives the Parcel.
        dest.writeInt(this.getForwardIndex());
        dest.writeString(this.getSdtStepTemplateType());
        dest.writeString(this.getSdtStepType());
    }

    public SDTStepProgress(Parcel in) {
        this.setTitle(in.readString());
        this.setDescription(in.readString());
        this.setForwardIndex(in.readInt());
        this.setSdtStepTemplateType(in.readString());
        this.setSdtStepType(in.readString());
    }

    /**
     * Rebuilds an SDTStepProgress from a Parcel, as when SDTActionEntity reads back its step list.
     */
    public static final Parcelable.Creator<SDTStepProgress> CREATOR = new Parcelable.Creator<SDTStepProgress>() {
        @Override
        public SDTStepProgress createFromParcel(Parcel source) {
            return new SDTStepProgress(source);
        }

        @Override
        public SDTStepProgress[] newArray(int size) {
            return new SDTStepProgress[size];
        }
    };
}
