/*
 * Abstract base for the screens of a troubleshooting flow. Each subclass sets the shared title,
 * description, template type and step type, and writes them into a Parcel in its own order. Fields
 * start as empty strings rather than null, and forwardIndex starts at 1.
 */
package com.peldeza.entities;

import android.os.Parcelable;

public abstract class SDTStep implements Parcelable {

    public String title = "";
    public String description = "";

    /**
     * Index used to find the next screen to go to.
     * Starts at the current index, i.e. 1.
     */
    public int forwardIndex = 1;
    /**
     * Subclasses set this to one of the SDTStepTemplateType strings, so it shows which concrete
     * subclass built the step.
     */
    public String sdtStepTemplateType = "";
    public String sdtStepType = "";

    public String getDescription() {
        return description;
    }

    public int getForwardIndex() {
        return forwardIndex;
    }

    public String getSdtStepTemplateType() {
        return sdtStepTemplateType;
    }

    public String getSdtStepType() {
        return sdtStepType;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForwardIndex(int forwardIndex) {
        this.forwardIndex = forwardIndex;
    }

    public void setSdtStepTemplateType(String sdtStepTemplateType) {
        this.sdtStepTemplateType = sdtStepTemplateType;
    }

    public void setSdtStepType(String sdtStepType) {
        this.sdtStepType = sdtStepType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
