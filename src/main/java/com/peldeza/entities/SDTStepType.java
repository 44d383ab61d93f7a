/*
 * Names the step types as string constants, and wraps a single step type string in an immutable
 * instance whose value getSDTActionType reads back. The constants and the instance field are plain
 * strings, so callers compare steps with equals rather than through any type check.
 */
package com.peldeza.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stores the list of SDT Step Types
 */
public class SDTStepType {

    public static final String STEP_CALL_CSR = "callCSR";
    public static final String STEP_CALL_CSR_IF_NO_INTERNET_AFTER_STORM = "callCSRifNoInternetAfterStorm";
    public static final String STEP_DATA_EXCEEDED_BUY_TOKEN = "dataExceededBuyToken";
    public static final String STEP_SHOW_PROGRESSBAR = "showProgressbar";
    public static final String STEP_SHOW_30_SECS_COUNTDOWN_TIMER = "show30SecsCountDownTimer";
    public static final String STEP_SHOW_2_MINS_COUNTDOWN_TIMER = "show2MinsCountDownTimer";
    public static final String STEP_SHOW_5_MINS_COUNTDOWN_TIMER = "show5MinsCountDownTimer";
    public static final String STEP_READY_TO_GO = "ReadyToGo";
    public static final String STEP_REBOOT_API = "rebootApi";
    public static final String STEP_TEST_INTERNET_IS_IT_WORKING = "testIsInternetWorking";
    public static final String STEP_WAS_DISABLED_SHOW_KB_ARTICLE = "wasDisabledShowKBArticle";
    /**
     * Holds the same string as STEP_CHECK_COAX_CABLE, so an equals test against either constant
     * matches both steps.
     */
    public static final String STEP_DISCONNECT_COAX_CABLE = "checkCoaxCable";
    public static final String STEP_PLUG_IN_MODEM_ADAPTER = "plugInModemAdapter";
    public static final String STEP_PLUG_IN_MODEM_ADAPTER2 = "plugInModemAdapter2";
    //no internet after storm
    public static final String STEP_WAIT_TILL_STORM_OVER = "waitTillStormIsOver";
    //test internet here
    public static final String STEP_WAIT_30_MIN_THEN_TEST_INTERNET = "wait30MinThenTestInternet";
    public static final String STEP_MODEM_NEEDS_RESTART_UNPLUG_ADAPTER = "modemNeedsRestartUnplugAdapter";
    public static final String STEP_MODEM_UPDATE_UNPLUG_ADAPTER = "modemUpdateAvailableUnplugAdapter";
    public static final String STEP_CHECK_SYSTEM_HEALTH_AGAIN = "checkSystemHealthAgain";
    public static final String STEP_CHECK_COAX_CABLE = "checkCoaxCable";
    public static final String STEP_MODEM_INITIATE_UPDATE_PLUGIN_ADAPTER = "pluginModemAdapterToInitiateUpdate";
    /**
     * Set once in the constructor; a null argument is stored and returned unchanged by the getter.
     */
    final public String sdtStepType;

    public SDTStepType(String sdtStepType) {
        this.sdtStepType = sdtStepType;
    }

    public String getSDTActionType() {
        return sdtStepType;
    }

    /**
     * With SOURCE retention the compiler discards this marker, so reflection cannot see it at run
     * time and only source-level tools can use it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepType {
    }
}
