package com.peldeza.entities;

import unnamed.BaseResponse;
import unnamed.JsonUtils;
import unnamed.o01;
import unnamed.q01;

public abstract class HNSResponse extends BaseResponse {
    public int    code;
    public String message;
    public boolean status;

    public HNSResponse() {
    }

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

        q01 params = json.d();
        status = JsonUtils.getBoolean(params, "STATUS");
        code = JsonUtils.getInt(params, "CODE");
        message = JsonUtils.getString(params, "Message".toUpperCase());
        if (params != null) {
            if (params.d("Message")) {
                message = JsonUtils.getString(params, "Message");
            } else if (params.d("Message".toLowerCase())) {
                message = JsonUtils.getString(params, "Message".toLowerCase());
            }
        }
        // Runs even when params is null, so subclasses must accept a null argument.
        loadAttributes(params);
    }

    public abstract void loadAttributes(q01 params);
}
