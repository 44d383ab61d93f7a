/*
 * Feeds an expandable RecyclerView from a list of PreferenceCategory. Group 0 is shown as a header
 * and, when showFooter is set, the last group as a footer; every other group shows its preferences
 * as child rows. Group types 1001, 1002 and 101 and child types 1003 and 100 select the holder
 * built in onCreateViewHolder. Group binding reads categories.get for every group position, so the
 * list must also hold entries for the header and footer slots. Switch changes from preference rows
 * come back through onSwitchChanged and go to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.Preference;
import com.peldeza.entities.PreferenceCategory;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter for Notification center
 */

public class PreferenceCenterAdapter extends ExpandableRecyclerAdapter<GroupViewHolder> implements SwitchChangeListener {

    /**
     * Passed to the header and footer holders and used for switch changes. It may be null, which
     * onSwitchChanged checks.
     */
    public final PreferenceToggleListener listener;
    public final Context context;
    /**
     * The caller's list is kept as given, so later changes to it show up in the adapter.
     */
    public final List<PreferenceCategory> categories;
    public final LayoutInflater inflater;
    public final boolean showFooter;
    public boolean dialogShown;

    public PreferenceCenterAdapter(Context context, List<PreferenceCategory> categories, boolean showFooter, PreferenceToggleListener listener) {
        super();
        this.context = context;

        // A null list becomes empty, so size calls work on it.
        if (categories == null) {
            categories = new ArrayList<>();
        }

        this.categories = categories;
        inflater = LayoutInflater.from(context);
        this.showFooter = showFooter;

        this.listener = listener;
        setHasGroupHeader(true);
    }

    @Override
    public int getItemCount2() {
        return CollectionUtils.isEmpty((Collection) categories) ? 0 : categories.size();
    }

    public List<PreferenceCategory> getCategories() {
        return categories;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public final boolean isFooterPosition(int position) {
        // With showFooter and five categories, the footer is position 4. With an empty list the
        // target is -1, which no position matches.
        return showFooter && categories != null && position == categories.size() - 1;
    }

    public boolean isCategoryAvailable(int position) {
        // Returns false for an out-of-range position, or for a category that requires consent but
        // whose consent dialog has not been shown.
        return position < categories.size() && (!categories.get(position).isTcpaConsentRequired() || categories.get(position).isTcpaConsentDialogShown());

    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    @Override
    public int getGroupItemViewType(final int position) {
        // Position 0 is tested first, so with one category and a footer the single group is the
        // header.
        if (position == 0) {//Header
            return 1001;
        } else if (isFooterPosition(position)) {
            return 1002;
        } else {
            return 101;
        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupViewHolder groupViewHolder;
        switch (viewType) {
            // Type -2 shares the category layout, and 1003 gives the empty child under the header
            // and footer. Type 100 and any other unmatched type build a notification-preference
            // row that reports switch changes to this adapter.
            case -2:
            case 101:
                groupViewHolder = new GroupViewHolder(inflater.inflate(R.layout.item_preference_category, parent, false));
                break;
            case 1003:
                groupViewHolder = new EmptyViewHolder(inflater.inflate(R.layout.empty_view, parent, false));
                break;
            case 1001:
                groupViewHolder = new HeaderViewHolder(inflater.inflate(R.layout.header_preference_center, parent, false), showFooter, listener);
                break;
            case 1002:
                groupViewHolder = new TermsViewHolder(inflater.inflate(R.layout.footer_preference_center, parent, false), listener);
                break;
            default:
                groupViewHolder = new NotificationPreferenceViewHolder(context, inflater.inflate(R.layout.item_notification_preference, parent, false), showFooter, this);
        }

        return groupViewHolder;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The header and footer each get one placeholder child. A position beyond the list gets
        // none.
        if (groupPosition == 0 || isFooterPosition(groupPosition)) {
            return 1;
        } else if (groupPosition < categories.size()) {
            return categories.get(groupPosition).getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {

    }


    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, boolean expanded) {
        holder.bind(categories.get(groupPosition));
    }

    @Override
    public void onBindChildViewHolder(GroupViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // The group position is set even when childPosition exceeds the category's item count, in
        // which case no child data is bound.
        holder.setPosition(groupPosition);
        if (categories.get(groupPosition).getItemCount() > childPosition) {
            holder.bindChild(categories.get(groupPosition).getPreferenceList().get(childPosition));
        }
    }

    @Override
    public int getChildType(int groupPosition, int position, int viewType) {
        if (groupPosition == 0 || isFooterPosition(groupPosition)) {
            return 1003;
        } else {
            return 100;
        }
    }

    public void setConsentDialogStatus(int position, boolean status) {
        // Out-of-range positions are ignored.
        if (position >= categories.size()) {
            return;
        }
        categories.get(position).setTcpaConsentDialogStatus(status);
    }

    @Override
    public void onSwitchChanged(int position, Preference preference, SwitchCompat switchView, TextView switchLabel, boolean value) {
        if (listener != null && switchView != null) {
            // Dispatch is by switch view id; switches with any other id are ignored.
            if (switchView.getId() == R.id.switchTextNotification) {
                listener.onTextToggle(position, preference, switchView, switchLabel, value);
            } else if (switchView.getId() == R.id.switchEmailNotification) {
                listener.onEmailToggle(position, preference, switchView, switchLabel, value);

            }
        }
    }

}
