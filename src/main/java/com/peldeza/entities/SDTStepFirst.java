/*
 * The opening step of a flow, with one button and a flag for whether step information is shown.
 * The main constructor resolves string resource ids into text. The Parcel constructor reads the
 * fields back in the order writeToParcel wrote them, button title first and flag last.
 */
package com.peldeza.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppHelper;

public class SDTStepFirst extends SDTStep{

    public String btnTitle = "";
    /**
     * Starts true. Only the main constructor and the Parcel constructor overwrite it, and there is
     * no setter.
     */
    public boolean isStepInfoNeeded = true;

    /*
        FirstScreen Constructor
     */
    public SDTStepFirst(int title, int description, int btnTitle, String sdtStepType, boolean isStepInfoNeeded){
        setTitle(AppHelper.getString(title));
        setDescription(AppHelper.getString(description));
        this.btnTitle = AppHelper.getString(btnTitle);
        setSdtStepTemplateType("stepBehaviorFirst");
        setSdtStepType(sdtStepType);
        this.isStepInfoNeeded = isStepInfoNeeded;
    }
    //empty Constructor
    public SDTStepFirst(){
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public boolean isStepInfoNeeded() {
        return isStepInfoNeeded;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.btnTitle);
        dest.writeString(this.getTitle());
        dest.writeString(this.getDescription());
        dest.writeInt(this.getForwardIndex());
        dest.writeString(this.getSdtStepTemplateType());
        dest.writeString(this.getSdtStepType());
        // The flag goes last as a byte, 1 or 0, so the Parcel constructor must read it last too.
        dest.writeByte(this.isStepInfoNeeded ? (byte) 1 : (byte) 0);
    }

    public SDTStepFirst(Parcel in) {
        this.btnTitle = in.readString();
        this.setTitle(in.readString());
        this.setDescription(in.readString());
        this.setForwardIndex(in.readInt());
        this.setSdtStepTemplateType(in.readString());
        this.setSdtStepType(in.readString());
        this.isStepInfoNeeded = in.readByte() != 0;
    }

    /**
     * Lets readArrayList rebuild an SDTStepFirst from the class name stored with each list
     * element.
     */
    public static final Parcelable.Creator<SDTStepFirst> CREATOR = new Parcelable.Creator<SDTStepFirst>() {
        @Override
        public SDTStepFirst createFromParcel(Parcel source) {
            return new SDTStepFirst(source);
        }

        @Override
        public SDTStepFirst[] newArray(int size) {
            return new SDTStepFirst[size];
        }
    };
}
