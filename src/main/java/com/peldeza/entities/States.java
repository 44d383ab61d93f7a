/*
 * Loads state names and codes from two string array resources into static lists shared through one
 * static States instance. Each getStatesInstance call rereads both arrays and replaces the lists,
 * so until it has run once the getters return null.
 */
package com.peldeza.entities;

import android.content.Context;

import com.peldeza.PeldeZaMobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class States {

    public static final States states = new States();
    public static List<String> stateCodes;
    public static List<String> stateNames;

    public States(){}

    public static States getStatesInstance(Context context) {
        /**
         * Fills in all the states in USA to a list
         */
        String[] stateArray = context.getResources().getStringArray(R.array.state_array);
        String[] codeArray = context.getResources().getStringArray(R.array.state_codes);
        stateNames = new ArrayList<>(Arrays.asList(stateArray));
        stateCodes = new ArrayList<>(Arrays.asList(codeArray));
        return states;
    }

    /**
     * Names and codes are indexed separately, so a position pairs them only if both resource
     * arrays share one order; a position out of range throws IndexOutOfBoundsException.
     */
    public String getStateCodeAtPosition(int position) {
        return stateCodes.get(position);
    }

    public List<String> getStateCodes() {
        return stateCodes;
    }

    public String getStateNameAtPosition(int position) {
        return stateNames.get(position);
    }

    public List<String> getStateNames() {
        return stateNames;
    }
}
