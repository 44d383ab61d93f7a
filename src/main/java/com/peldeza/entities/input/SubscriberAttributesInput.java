/*
 * Holds three video-shaping settings as integers and sends each under the key named in the field
 * comment. The two enable flags are set from booleans as 1 or 0.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

public class SubscriberAttributesInput extends HNSInput {

    /*
    "VideoShapingEnabled": 1 for Enabled and 0 for Disabled.
    "VideoShapingSnoozeEnabled": 1 for Enabled and 0 for Disabled.
    "VideoShapingSnoozeValue": an Integer.
     */
    public int videoShapingEnabled,
            videoShapingSnoozeEnabled,
            videoShapingSnoozeValue;

    /**
     * Maps true to 1 and false to 0, the only values this setter produces.
     */
    public void setVideoShapingEnabled(boolean enabled) {
        videoShapingEnabled = enabled ? 1 : 0;
    }

    public void setVideoShapingSnoozeEnabled(boolean enabled) {
        videoShapingSnoozeEnabled = enabled ? 1 : 0;
    }

    /**
     * Stored and sent as given, with no range check.
     */
    public void setVideoShapingSnoozeValue(int value) {
        videoShapingSnoozeValue = value;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("VideoShapingEnabled", videoShapingEnabled);
        params.put("VideoShapingSnoozeEnabled", videoShapingSnoozeEnabled);
        params.put("VideoShapingSnoozeValue", videoShapingSnoozeValue);
    }
}
