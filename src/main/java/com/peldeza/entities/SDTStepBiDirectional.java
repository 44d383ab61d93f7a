/*
 * A step with two buttons that can move forward or back. The main constructor turns string
 * resource ids into text and derives backwardIndex from isPolar. The Parcel constructor restores
 * every own and inherited field in the exact order writeToParcel wrote them, so the two must
 * change together.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppHelper;

public class SDTStepBiDirectional extends SDTStep {

    public String btnLeftTitle = "";
    public String btnRightTitle = "";
    public boolean isPolar;

    /**
     * Index used to find the previous screen to go to.
     * Starts at -1; polar steps set it to 2.
     */
    public int backwardIndex = -1;


    /**
     * The int arguments are string resource ids, resolved through AppHelper.getString.
     */
    public SDTStepBiDirectional(int title, int description, int btnLeftTitle, int btnRightTitle, boolean isPolar, String sdtStepType) {
        setTitle(AppHelper.getString(title));
        setDescription(AppHelper.getString(description));
        this.btnLeftTitle = AppHelper.getString(btnLeftTitle);
        this.btnRightTitle = AppHelper.getString(btnRightTitle);
        // This string equals SDTStepTemplateType.SDT_STEP_TEMPLATE_BIDIRECTIONAL.
        setSdtStepTemplateType("stepBehaviorBiDirectional");
        this.isPolar = isPolar;
        // For example, isPolar true gives 2 and false gives -1. This is the only place where the
        // flag drives the index.
        this.backwardIndex = isPolar ? 2 : -1;
        setSdtStepType(sdtStepType);
    }

    public int getBackwardIndex() {
        return backwardIndex;
    }

    public String getBtnLeftTitle() {
        return btnLeftTitle;
    }

    public String getBtnRightTitle() {
        return btnRightTitle;
    }

    public boolean isPolar() {
        return isPolar;
    }

    public void setBackwardIndex(int backwardIndex) {
        this.backwardIndex = backwardIndex;
    }

    public void setBtnLeftTitle(String btnLeftTitle) {
        this.btnLeftTitle = btnLeftTitle;
    }

    public void setBtnRightTitle(String btnRightTitle) {
        this.btnRightTitle = btnRightTitle;
    }

    /**
     * Changes only the flag; backwardIndex keeps whatever value it had.
     */
    public void setPolar(boolean polar) {
        isPolar = polar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Own fields go first, then the inherited ones. The polar flag travels as one byte, 1 or
        // 0.
        dest.writeInt(this.backwardIndex);
        dest.writeString(this.btnLeftTitle);
        dest.writeString(this.btnRightTitle);
        dest.writeByte(this.isPolar ? (byte) 1 : (byte) 0);
        dest.writeString(this.getTitle());
        dest.writeString(this.getDescription());
        dest.writeInt(this.getForwardIndex());
        dest.writeString(this.getSdtStepTemplateType());
        dest.writeString(this.getSdtStepType());
    }

    //empty Constructor
    public SDTStepBiDirectional() {
    }

    /**
     * Mirrors writeToParcel field by field. Any nonzero byte reads back as polar.
     */
    public SDTStepBiDirectional(Parcel in) {
        this.backwardIndex = in.readInt();
        this.btnLeftTitle = in.readString();
        this.btnRightTitle = in.readString();
        this.isPolar = in.readByte() != 0;
        this.setTitle(in.readString());
        this.setDescription(in.readString());
        this.setForwardIndex(in.readInt());
        this.setSdtStepTemplateType(in.readString());
        this.setSdtStepType(in.readString());
    }

    /**
     * Parcel.readArrayList in SDTActionEntity uses this to rebuild the subclass from the class
     * name written with each list element.
     */
    public static final Parcelable.Creator<SDTStepBiDirectional> CREATOR = new Parcelable.Creator<SDTStepBiDirectional>() {
        @Override
        public SDTStepBiDirectional createFromParcel(Parcel source) {
            return new SDTStepBiDirectional(source);
        }

        @Override
        public SDTStepBiDirectional[] newArray(int size) {
            return new SDTStepBiDirectional[size];
        }
    };
}
