/*
 * Immutable menu entry that pairs an icon, a title string resource and the screen class to open;
 * it is built in code, so loadJson does nothing.
 */
package com.peldeza.entities;

import com.peldeza.PeldeZaMobile.R;

import unnamed.ListItem;
import com.google.gson.JsonElement;

public class MenuItem extends ListItem {
    public final int icon;
    public final int titleResID;
    public final Class screenClass;

    public MenuItem(int icon, int titleResID, Class screenClass) {
        this.icon = icon;
        this.titleResID = titleResID;
        this.screenClass = screenClass;
    }

    public int getIcon() {
        return icon;
    }

    public Class getScreenClass() {
        return screenClass;
    }

    public int getTitleResID() {
        return titleResID;
    }

    public boolean isSignOut() {
        // Sign-out is recognised by its title resource rather than by its screen class.
        return titleResID == R.string.sign_out;
    }

    @Override
    public void loadJson(JsonElement json) {
    }
}
