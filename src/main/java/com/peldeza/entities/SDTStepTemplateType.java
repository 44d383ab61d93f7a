/*
 * Names the four step template strings, which the step subclasses also write as literals, and
 * wraps one of them in an immutable value.
 */
package com.peldeza.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SDTStepTemplateType {

    public static final String SDT_STEP_TEMPLATE_FIRST = "stepBehaviorFirst";
    public static final String SDT_STEP_TEMPLATE_BIDIRECTIONAL = "stepBehaviorBiDirectional";
    public static final String SDT_STEP_TEMPLATE_PROGRESS = "stepBehaviorProgress";
    public static final String SDT_STEP_TEMPLATE_LAST = "stepBehaviorLast";

    /**
     * Source-retained marker with no listed values; it checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdtStepTemplateType {}

    public final String SDTStepTemplateType;

    public SDTStepTemplateType(@SdtStepTemplateType String templateType){
        this.SDTStepTemplateType = templateType;
    }

    /**
     * Returns the template string given to the constructor.
     */
    public String getSDTActionType(){
        return this.SDTStepTemplateType;
    }
}
