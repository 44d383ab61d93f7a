/*
 * Gson-mapped bean for the Payment section's CreditCard sub-object. Its two public field names
 * double as the JSON keys, and both default to true.
 */
package com.peldeza.entities.acl;

public class CreditCard {
    public boolean isAllowed=true;
    public boolean isUserMexican=true;

    public boolean isAllowed() {
        return isAllowed;
    }

    public boolean isUserMexican()
    {
        return isUserMexican;
    }

    public void setAllowed(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    public void setUserMexican(boolean isUserMexican) {
        this.isUserMexican = isUserMexican;
    }

}
