package com.peldeza.entities;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AppHelper;
import unnamed.JsonUtils;
import unnamed.ListItem;
import unnamed.o01;
import unnamed.q01;
import unnamed.r01;

/**
 * Base for responses that carry STATUS, CODE and a message; subclasses add their own fields
 * through loadAttributes.
 */
public abstract class HNSEntity extends ListItem {
    /**
     * Resolved once, when the class is first loaded.
     */
    public static final String TEXT_NA = AppHelper.getStringSafe(R.string.title_not_available);

    public int    code;
    public String message;
    public boolean status;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return status;
    }

    @Override
    final public void loadJson(o01 json) {
        if (JsonUtils.isNull(json)) return;
        q01 params;
        // Any exception here abandons the load and leaves every field as it was.
        try {
            params = ((!json.i()) ? new r01().a(json.f()) : json).d();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        status = JsonUtils.getBoolean(params, "STATUS");
        message = JsonUtils.getString(params, "Message".toUpperCase());
        if (params == null) return;
        // Message key precedence: "Message", then "message", then the value read from "MESSAGE"
        // above.
        if (params.d("Message")) {
            message = JsonUtils.getString(params, "Message");
        } else if (params.d("Message".toLowerCase())) {
            message = JsonUtils.getString(params, "Message".toLowerCase());
        }
        // code changes only when CODE is present; otherwise it keeps its earlier value, 0 on a
        // fresh object.
        if (params.a("CODE") != null) {
            code = params.a("CODE").a();
        }
        // Reached only when params is non-null, so subclasses never get null here.
        loadAttributes(params);
    }

    public abstract void loadAttributes(q01 params);
}
