/*
 * Maps a diagnostic action type string to an ordered list of UI steps for a troubleshooting flow.
 * getStepsForAction switches on that string and calls one list builder. Each builder creates a
 * fresh ArrayList and fills it through four small factory methods that wrap the step constructors,
 * passing string resource ids and an action or timer key. Most flows end with a ReadyToGo step
 * shown with the arrow, then a callCSR step without it. Null is returned for a null type, a null
 * string or an unknown string.
 */
package unnamed;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SDTActionType;
import com.peldeza.entities.SDTStep;
import com.peldeza.entities.SDTStepBiDirectional;
import com.peldeza.entities.SDTStepFirst;
import com.peldeza.entities.SDTStepLast;
import com.peldeza.entities.SDTStepProgress;

import java.util.ArrayList;
import java.util.List;

public final class SdtStepFactory {

    /**
     * Matching is exact and case-sensitive because a String switch compares with equals; for
     * example "RebootSystem" falls through to null. Every call returns a newly built list.
     */
    public static List<SDTStep> getStepsForAction(SDTActionType actionType) {
        // The string must be checked for null here, because a switch on a null String throws
        // NullPointerException.
        if (actionType == null || actionType.getSDTActionTypeString() == null) {
            return null;
        }

        switch (actionType.getSDTActionTypeString()) {
            case "rebootSystem":
                return rebootSteps();
            case "callCSR":
                return callCsrSteps();
            case "WASDisabledSeeKB":
                return wasDisabledSteps();
            case "modemRestartCheckIFLCable":
                return modemRestartCheckIflCableSteps();
            case "fapExceededPurchaseToken":
                return fapExceededSteps();
            case "checkLanCable":
                return checkLanCableSteps();
            case "modemRestartCheckIFLCableWaitForStorm":
                return modemRestartStormSteps();
            case "disconnectPowerAndWait30Sec":
                return disconnectPowerSteps();
            case "rebootAndWait2Minutes":
                return rebootAndWaitSteps();
            case "wait5MinAndReRunDiagnostics":
                return wait5MinSteps();
            case "unplugAcCableModemUpdateWait30Min":
                return unplugAcUpdateSteps();
        }
        // Reached only when no case matches, so callers must handle null here as well as for null
        // input.
        return null;
    }

    /**
     * Same as rebootSteps, but adds a progress step keyed show2MinsCountDownTimer after the reboot
     * progress step and uses the second connection-test text.
     */
    public static List<SDTStep> rebootAndWaitSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1,
            R.string.sdt_step_reboot, R.string.reboot, "rebootApi", true));
        sdtSteps.add(newProgressStep(R.string.reboot_system, R.string.sdt_step_progress_desc, "showProgressbar"));
        sdtSteps.add(newProgressStep(R.string.sdt_wait_2_minutes, R.string.sdt_step_progress_desc, "show2MinsCountDownTimer"));
        // The left button shows title_no and the right one title_yes; the action key goes in as
        // leftButtonAction.
        sdtSteps.add(newBiDirectionalStep(R.string.step_2, R.string.sdt_step_test_internet_connection2,
            R.string.title_no, R.string.title_yes, true, "testIsInternetWorking"));
        // Six entries in all, indexes 0 to 5: first, two progress, test, then the two terminal
        // steps at 4 and 5.
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * Five entries: a first step, a progress step, the connection test, then the terminal steps at
     * indexes 3 and 4.
     */
    public static List<SDTStep> rebootSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1,
            R.string.sdt_step_reboot, R.string.reboot, "rebootApi", true));
        sdtSteps.add(newProgressStep(R.string.reboot_system, R.string.sdt_step_progress_desc, "showProgressbar"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_2, R.string.sdt_step_test_internet_connection,
            R.string.title_no, R.string.title_yes, true, "testIsInternetWorking"));
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * A single terminal callCSR step, so the list has size 1 and no numbered step.
     */
    public static List<SDTStep> callCsrSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * Steps 1 to 3 lead to the connection test as step 4. The cable and adapter steps turn the
     * arrow off, unlike step 1 and the test.
     */
    public static List<SDTStep> modemRestartCheckIflCableSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1,
            R.string.sdt_step_modem_needs_restart, R.string.btn_text_next, "modemNeedsRestartUnplugAdapter", true));
        sdtSteps.add(newBiDirectionalStep(R.string.step_2,
            R.string.sdt_step_check_coax_cable, R.string.btn_text_back, R.string.btn_text_next, false, "checkCoaxCable"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_3,
            R.string.sdt_step_plugin_modem_adapter, R.string.btn_text_back,R.string.btn_text_next, false, "plugInModemAdapter"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_4, R.string.sdt_step_test_internet_connection,
            R.string.title_no, R.string.title_yes, true, "testIsInternetWorking"));
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * Differs from modemRestartCheckIflCableSteps in its step 1 and 2 texts and in its tail,
     * giving seven entries.
     */
    public static List<SDTStep> modemRestartStormSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1,
            R.string.sdt_step_modem_may_need_restart, R.string.btn_text_next, "modemNeedsRestartUnplugAdapter", true));
        sdtSteps.add(newBiDirectionalStep(R.string.step_2,
            R.string.sdt_step_disconnect_coax_cable, R.string.btn_text_back,R.string.btn_text_next, false, "checkCoaxCable"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_3,
            R.string.sdt_step_plugin_modem_adapter, R.string.btn_text_back, R.string.btn_text_next, false, "plugInModemAdapter"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_4, R.string.sdt_step_test_internet_connection,
            R.string.title_no, R.string.title_yes, true, "testIsInternetWorking"));
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        // A second first-kind step at index 5, placed after ReadyToGo and reusing the step_4
        // label, keyed waitTillStormIsOver with no arrow.
        sdtSteps.add(newFirstStep(R.string.step_4,
            R.string.sdt_step_storm_in_area_wait_to_clear, R.string.btn_text_next,
            "waitTillStormIsOver", false));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr_if_no_internet_after_storm, false,
            "callCSRifNoInternetAfterStorm"));
        return sdtSteps;
    }

    /**
     * Same shape as modemRestartCheckIflCableSteps. Step 2 shows the LAN cable text but keeps the
     * checkCoaxCable action key, and the test uses the second connection text.
     */
    public static List<SDTStep> checkLanCableSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1,
            R.string.sdt_step_modem_may_need_restart, R.string.btn_text_next, "modemNeedsRestartUnplugAdapter", true));
        sdtSteps.add(newBiDirectionalStep(R.string.step_2,
            R.string.sdt_check_lan_internet_cable, R.string.btn_text_back, R.string.btn_text_next, false, "checkCoaxCable"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_3,
            R.string.sdt_step_plugin_modem_adapter, R.string.btn_text_back, R.string.btn_text_next, false, "plugInModemAdapter"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_4, R.string.sdt_step_test_internet_connection2,
            R.string.title_no, R.string.title_yes, true, "testIsInternetWorking"));
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * After step 1, a progress step keyed show30SecsCountDownTimer runs before the plug-in step,
     * which uses the plugInModemAdapter2 key.
     */
    public static List<SDTStep> disconnectPowerSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1,
            R.string.sdt_step_modem_needs_restart, R.string.btn_text_next, "modemNeedsRestartUnplugAdapter", true));
        sdtSteps.add(newProgressStep(R.string.sdt_wait_30_seconds, R.string.sdt_step_progress_desc, "show30SecsCountDownTimer"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_2,
            R.string.sdt_step_plugin_modem_adapter, R.string.btn_text_back,R.string.btn_text_next, false, "plugInModemAdapter2"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_3, R.string.sdt_step_test_internet_connection3, R.string.title_no,
            R.string.title_yes, true, "testIsInternetWorking"));
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * Passes -1 as the step argument instead of a step resource id, as wasDisabledSteps does, and
     * returns one step with no terminal steps.
     */
    public static List<SDTStep> fapExceededSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        // Read at call time from the SessionManager singleton, so the text chosen follows the
        // current session's account.
        boolean isSme = SessionManager.getInstance().isSmeAccount();
        sdtSteps.add(newFirstStep(-1, isSme ? R.string.sdt_step_data_exceeded_buy_token_sme
            : R.string.sdt_step_data_exceeded_buy_token_consumer, R.string.buy_token, "dataExceededBuyToken", false));
        return sdtSteps;
    }

    /**
     * Two first-kind steps in a row: step 1 keyed show5MinsCountDownTimer with the arrow, then
     * step 2 whose button action is checkSystemHealthAgain.
     */
    public static List<SDTStep> wait5MinSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1, R.string.sdt_modem_firmware_update, R.string.btn_text_next, "show5MinsCountDownTimer", true));
        sdtSteps.add(newFirstStep(R.string.step_2, R.string.sdt_modem_update_completed, R.string.check_system_health_again, "checkSystemHealthAgain", false));
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * Step 3 folds the wait and the connection test into one bi-directional step keyed
     * wait30MinThenTestInternet, with no separate progress step.
     */
    public static List<SDTStep> unplugAcUpdateSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(R.string.step_1,
            R.string.sdt_step_modem_update_available, R.string.btn_text_next, "modemUpdateAvailableUnplugAdapter", true));
        sdtSteps.add(newBiDirectionalStep(R.string.step_2,
            R.string.sdt_step_modem_initiate_update_plugin_adapter, R.string.btn_text_back, R.string.btn_text_next, false, "pluginModemAdapterToInitiateUpdate"));
        sdtSteps.add(newBiDirectionalStep(R.string.step_3, R.string.sdt_step_wait_30_min_then_test_internet,
            R.string.title_no, R.string.title_yes, true, "wait30MinThenTestInternet"));
        sdtSteps.add(newLastStep(R.string.sdt_step_ready_to_go, true, "ReadyToGo"));
        sdtSteps.add(newLastStep(R.string.sdt_step_call_csr, false, "callCSR"));
        return sdtSteps;
    }

    /**
     * One first step with a cancel button keyed wasDisabledShowKBArticle and the arrow off.
     */
    public static List<SDTStep> wasDisabledSteps() {
        List<SDTStep> sdtSteps = new ArrayList<>();
        sdtSteps.add(newFirstStep(-1, R.string.sdt_step_wa_disabled_see_kb, R.string.title_cancel, "wasDisabledShowKBArticle", false));
        return sdtSteps;
    }

    /**
     * Arguments pass through to the constructor in the same order, so callers must follow the
     * constructor's parameter order.
     */
    public static SDTStepFirst newFirstStep(int step, int title, int buttonTitle, String buttonAction, boolean showArrow) {
        return new SDTStepFirst(step, title, buttonTitle, buttonAction, showArrow);
    }

    public static SDTStepBiDirectional newBiDirectionalStep(int step, int title, int btnTitleLeft, int btnTitleRight, boolean showArrow, String leftButtonAction) {
        return new SDTStepBiDirectional(step, title, btnTitleLeft, btnTitleRight, showArrow, leftButtonAction);
    }

    /**
     * Every caller in this class passes sdt_step_progress_desc as the second argument.
     */
    public static SDTStepProgress newProgressStep(int title, int step, String timerType) {
        return new SDTStepProgress(title, step, timerType);
    }

    /**
     * Builds a terminal step from a title resource, the arrow flag and an action key such as
     * ReadyToGo or callCSR.
     */
    public static SDTStepLast newLastStep(int title, boolean showArrow, String button) {
        return new SDTStepLast(title, showArrow, button);
    }
}
