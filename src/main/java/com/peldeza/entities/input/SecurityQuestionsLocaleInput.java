/*
 * Requests security questions in a given language, sending only a "language" parameter.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

import unnamed.StringUtils;

public class SecurityQuestionsLocaleInput extends HNSInput {

    public final String language;

    public SecurityQuestionsLocaleInput(String language, boolean withoutToken) {
        this.language = language;
        // Runs after the superclass constructor, so passing true clears any access token the base
        // class set.
        if (withoutToken)
            setAccessToken(null);
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("language", StringUtils.nullToEmpty(language));
    }

}
