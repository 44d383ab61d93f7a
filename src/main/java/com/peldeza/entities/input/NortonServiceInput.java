/*
 * Sends the SAN and the plan under the lowercase keys "san" and "plan", without passing them
 * through nullToEmpty.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

public class NortonServiceInput extends HNSInput {

    public final String san;
    public final String plan;

    public NortonServiceInput(String san, String plan) {
        this.san = san;
        this.plan = plan;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("SAN".toLowerCase(), san);
        params.put("PLAN".toLowerCase(), plan);
    }
}
