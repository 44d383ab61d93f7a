/*
 * Holds the password policy: a minimum pattern count (strength), a set of forbidden characters and
 * a length. The constructor sets defaults of 2, a short symbol list and 6, and loadAttributes
 * overwrites all three from JSON. isPasswordStrong first rejects a password containing a forbidden
 * character via hasInvalidCharacters, then counts how many PasswordPatterns regexes find a match
 * and compares that count with strength. getPasswordStrength does the same count without the
 * forbidden-character check.
 */
package com.peldeza.entities;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.PasswordPatterns;
import unnamed.StringUtils2;

public class PasswordRulesEntity extends HNSEntity {

    public String strength;
    public String notAllowed;
    public int length;

    public PasswordRulesEntity() {
        strength = String.valueOf(2);
        notAllowed = "*#^\\()";
        length = 6;
    }

    /**
     * Counts the PasswordPatterns that the password matches.
     */
    public static int getPasswordStrength(String password) {
        int strength = 0;
        // Each pattern is compiled on every call and adds at most 1, since find needs only one
        // match anywhere in the password.
        for (String passwordPattern : PasswordPatterns.patterns) {
            Pattern pattern = Pattern.compile(passwordPattern);
            Matcher matcher = pattern.matcher(password);
            if (matcher.find()) {
                strength++;
            }
        }
        return strength;
    }

    public int getLength() {
        return length;
    }

    public String getNotAllowed() {
        return notAllowed;
    }

    public String getStrength() {
        return strength;
    }

    /**
     * Builds a negated character class from notAllowed. Each non-alphanumeric character is escaped
     * so it stays a literal inside the class. An empty input also returns true, since the class
     * must match at least one character.
     */
    public boolean hasInvalidCharacters(String s) {
        // With nothing forbidden, only the empty string is reported as invalid, the same result
        // the "+" quantifier gives in the normal path.
        if (this.notAllowed.isEmpty()) {
            return s.isEmpty();
        }
        String notAllowed = escapeForClass(this.notAllowed);
        s =  s.replace("\\", "\\\\");
        // Example: notAllowed "*#" produces "^[^\*\#]+$". "ab#c" fails to match the whole string,
        // so the method returns true.
        Pattern pattern = Pattern.compile(String.format(Locale.ENGLISH, "^[^%s]+$", notAllowed));
        Matcher matcher = pattern.matcher(s);
        return !matcher.find();
    }

    /**
     * Walks the input by code point so surrogate pairs are never split. Letters and digits stay
     * bare because a backslash before them would form an escape class or a back-reference. Any
     * other character, such as "]" or "-", gets a backslash so it stays literal inside the class.
     */
    private static String escapeForClass(String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length(); ) {
            int cp = chars.codePointAt(i);
            if (!Character.isLetterOrDigit(cp)) {
                sb.append('\\');
            }
            sb.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    public boolean isPasswordStrong(String password) {
        int minStrength = StringUtils2.parseIntOrZero(strength);
        String escapedPassword = password.replace("\\", "\\\\");
        if (hasInvalidCharacters(escapedPassword)) {
            return false;
        }

        int passwordMatches = 0;
        for (String passwordPattern : PasswordPatterns.patterns) {
            Pattern pattern = Pattern.compile(passwordPattern);
            Matcher matcher = pattern.matcher(escapedPassword);

            if (matcher.find()) {
                passwordMatches++;
            }

        }
        // Example: 3 matching patterns against strength "2" is strong; 1 match is not.
        return (passwordMatches >= minStrength);
    }

    @Override
    public void loadAttributes(JsonObject jo) {
        length = JsonUtils.getInt(jo, "LENGTH");
        strength = JsonUtils.getString(jo, "STRENGTH");
        notAllowed = JsonUtils.getString(jo, "NOTALLOWED");
    }
}
