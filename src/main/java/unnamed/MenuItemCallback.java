/*
 * Callback contract that receives a MenuHost and one of its menu items, with separate methods for
 * a selection and for a long press.
 */
package unnamed;

import android.view.MenuItem;

import androidx.core.view.MenuHost;

/**
 * {@link MenuItem} callback interface.
 */
public interface MenuItemCallback {

    void onMenuItemSelected(MenuHost m, final MenuItem item);

    void onMenuItemLongPressed(MenuHost m, final MenuItem item);
}
