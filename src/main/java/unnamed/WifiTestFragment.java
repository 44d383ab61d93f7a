/*
 * Drives a Wi-Fi signal test screen whose viewContext is cast to WifiSpeedTestFragment for the
 * begin-test, help and FAQ actions. onInit binds views, and setListeners wires the begin-test,
 * help and dropdown buttons. startMeter, animateMeter, updateResult and showResult move the
 * WifiMeter and reveal results. A result maps its strength value to a title and message in three
 * bands, then reloads the stored history, reverses it and groups it under today and previous
 * headers. The recycler shows up to six of those items plus a footer, and onLinkClicked opens the
 * full grouped list in a dialog.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.WifiMeter;
import com.peldeza.entities.SectionItem;
import com.peldeza.entities.WifiHistoryEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Passed as the ClickableLinkListener to each HistoryAdapter it builds.
 */
public class WifiTestFragment extends BaseFragment implements ClickableLinkListener {

    // UI Elements
    public RecyclerView historyRecycler;
    public LinearLayout guageHelpLayout;
    public LinearLayout wifiHistoryContainer;
    public WifiMeter wifiMeter;
    public Button beginTestButton;
    public AppCompatImageView helpButton;
    public TextView signalMessageText;
    public TextView wifiDetailsText;
    public View dropdownButton;
    public LinearLayout guageHelpContainer;

    // Data
    public ArrayList<WifiHistoryEntity> wifiHistory;
    /**
     * Holds today's items and then previous items, each group led by a header. buildHistoryItems
     * rebuilds it, and the history dialog receives it. It stays null until a result has been
     * shown.
     */
    public List<HistoryItem> historyItems;
    /**
     * Starts true. The dropdown flips it, showResult and updateResult clear it, and
     * rotateDropdownArrow reads it to pick a direction.
     */
    public boolean helpExpanded = true;

    public WifiTestFragment(ViewContext presenter) {
        super(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_meter_fragment;
    }

    @Override
    public void onInit() {
        historyRecycler = (RecyclerView) findView(R.id.recyclerView);
        guageHelpLayout = (LinearLayout) findView(R.id.llGuageHelp);
        wifiHistoryContainer = (LinearLayout) findView(R.id.llWifiHistoryContainer);
        wifiMeter = (WifiMeter) findView(R.id.wifiMeter);
        beginTestButton = (Button) findView(R.id.btnSdtBeginTest);
        helpButton = (AppCompatImageView) findView(R.id.btnQuestionMark);
        signalMessageText = (TextView) findView(R.id.txtSignalStrengthMessage);
        wifiDetailsText = (TextView) findView(R.id.txtWifiTestDetails);
        dropdownButton = findView(R.id.btnWifiGuageDropdown);
        guageHelpContainer = (LinearLayout) findView(R.id.llGuageHelpContainer);

        LinearLayoutManager layoutManager = new LinearLayoutManager(viewContext.getActivity());
        historyRecycler.setLayoutManager(layoutManager);
        // Enabling CHANGING lets the container animate its own size when the help layout is shown
        // or hidden. getLayoutTransition returns null unless the layout declares one, and this
        // call would then throw.
        guageHelpContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    @Override
    public void setListeners() {
        // setupDetailsText uses wifiDetailsText, which onInit binds, so onInit must run before
        // this.
        setupDetailsText();

        // The host must be a WifiSpeedTestFragment, or this cast throws on tap.
        beginTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WifiSpeedTestFragment) viewContext).startSpeedTest();
            }
        });

        dropdownButton.setOnClickListener(v -> {
            // The state flips first so rotateDropdownArrow animates toward the new state.
            helpExpanded = !helpExpanded;
            guageHelpLayout.setVisibility(helpExpanded ? View.VISIBLE : View.GONE);
            rotateDropdownArrow();
        });

        helpButton.setOnClickListener(v -> {
            openWifiHelp();
            AnalyticsLogger.getInstance().logWifiHelp(getActivity());
        });
    }

    public final void rotateDropdownArrow() {
        final RotateAnimation anim;
        // Expanding rotates from 0 to 180 degrees and collapsing from 180 back to 0, both about
        // the view's center (0.5 of its own width and height).
        if (helpExpanded) {
            anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // setFillAfter keeps the arrow at its final angle once the animation ends. Without it the
        // view would draw unrotated again.
        anim.setFillAfter(true);
        anim.setDuration(350);
        dropdownButton.startAnimation(anim);
    }

    public final void setupDetailsText() {
        final String cta = getString(R.string.wifi_faqs);
        String textWifiDesc = getString(R.string.text_wifi_details);
        // If the FAQ text does not occur in the description, start is -1 and end is cta.length() -
        // 1. Both go through nonNegative before setSpan. When it is found, a 4-character cta
        // at index 20 spans 20 to 24.
        int start = textWifiDesc.lastIndexOf(cta);
        int end = start + cta.length();

        // LinkMovementMethod routes taps to the ClickableSpan, and without it onClick would never
        // fire.
        wifiDetailsText.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below depends on.
        wifiDetailsText.setText(textWifiDesc, android.widget.TextView.BufferType.SPANNABLE);
        wifiDetailsText.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        Spannable spanns = (Spannable) wifiDetailsText.getText();

        // The FAQ text is drawn bold and without underline, and tapping it asks the host to open
        // the FAQ.
        spanns.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openFaq();
            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
                ds.setFakeBoldText(true);
            }
        }, AppHelper.nonNegative(start), AppHelper.nonNegative(end), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void openWifiHelp() {
        ((WifiSpeedTestFragment) viewContext).showHelpDialog();
    }

    public final void openFaq() {
        ((WifiSpeedTestFragment) viewContext).openWifiFaq();
    }

    /**
     * Bands are 0 to 10 poor and 11 to 20 marginal, and anything else reads excellent, including
     * negatives. For example, 15 gives the marginal message and -3 gives excellent.
     */
    public String getStrengthDetail(int strength) {
        String wifiDetails;
        if ((strength >= 0) && (strength <= 10)) {
            wifiDetails = getString(R.string.strength_poor_message);
        } else if ((strength > 10) && (strength <= 20)) {
            wifiDetails = getString(R.string.strength_marginal_message);
        } else {
            wifiDetails = getString(R.string.strength_excellent_message);
        }
        return wifiDetails;
    }

    /**
     * Uses the same bands as getStrengthDetail, so the title and message for a value always fall
     * in the same band.
     */
    public String getStrengthTitle(int strength) {
        String wifiStatus;
        if ((strength >= 0) && (strength <= 10)) {
            wifiStatus = getString(R.string.strength_poor);
        } else if ((strength > 10) && (strength <= 20)) {
            wifiStatus = getString(R.string.strength_marginal);
        } else {
            wifiStatus = getString(R.string.strength_excellent);
        }
        return wifiStatus;
    }

    public void startMeter() {
        // Starts a sequence from 0 with 100 as its only value.
        int[] values = {100};
        wifiMeter.startSequence(0, values, 20000, 1000);
    }

    public void resetMeter() {
        wifiMeter.setMeterToZero();
    }

    public void animateMeter(int target, int from) {
        // Unlike startMeter, this starts at from instead of 0 and has target as its only value.
        int[] values = {target};
        wifiMeter.startSequence(from, values, 1000, 0);
    }

    /**
     * Reveals the message and history, collapses the help with the arrow turned back, and
     * re-enables the button as "test again".
     */
    public void showResult(int value) {
        signalMessageText.setVisibility(View.VISIBLE);
        guageHelpLayout.setVisibility(View.GONE);
        // helpExpanded is cleared before rotateDropdownArrow, so the 180-to-0 collapse plays even
        // when help was already collapsed.
        helpExpanded = false;
        rotateDropdownArrow();
        wifiHistoryContainer.setVisibility(View.VISIBLE);
        wifiMeter.setTextAfterAnimation(getStrengthTitle(value));
        signalMessageText.setText(getStrengthDetail(value));
        setTestButton(getString(R.string.test_again), true);

        // Reloads the stored list and reverses the returned list, so the last stored entry comes
        // first. buildHistoryItems reads this field.
        this.wifiHistory = AppHelper.getWifiHistory().getWifiHistoryList();
        Collections.reverse(this.wifiHistory);
        buildHistoryItems(); // rebuild the history items to include the new entry
        // With no history, the recycler keeps its previous adapter and the meter calls at the end
        // are skipped.
        if (CollectionUtils.isEmpty(this.historyItems)) return;

        // show at most six entries, followed by a footer that opens the full history
        int size = historyItems.size() > 6 ? 6 : historyItems.size();
        // The sublist is copied, so appending the footer leaves historyItems unchanged. With 9
        // items this keeps items 0 to 5, and the footer becomes the seventh row.
        final ArrayList<HistoryItem> items = new ArrayList<>(historyItems.subList(0, size));

        items.add(new SectionItem(getString(R.string.view_full_history).toUpperCase(), "FOOTER"));
        // The adapter receives this fragment as its link listener.
        final HistoryAdapter adapter = new HistoryAdapter(items, getActivity().getApplicationContext(), this, true);
        historyRecycler.setAdapter(adapter);
        historyRecycler.setHasFixedSize(true);

        // These run only when history is not empty, setting the final text again and the value
        // with its title.
        wifiMeter.setTextAfterAnimation(getStrengthTitle(value));
        wifiMeter.setValueWithText(value, getStrengthTitle(value));
    }

    /**
     * Moves the meter to the given value. For a non-zero value it reveals the same views and
     * history as showResult, but leaves the test button as it is and skips setValueWithText.
     */
    public void updateResult(int value) {
        wifiMeter.setMeterToValue(value);
        // Zero only moves the meter and leaves the message, help and history as they are.
        if (value != 0) {

            signalMessageText.setVisibility(View.VISIBLE);
            guageHelpLayout.setVisibility(View.GONE);
            helpExpanded = false;
            rotateDropdownArrow();
            wifiHistoryContainer.setVisibility(View.VISIBLE);
            wifiMeter.setTextAfterAnimation(getStrengthTitle(value));
            signalMessageText.setText(getStrengthDetail(value));
            this.wifiHistory = AppHelper.getWifiHistory().getWifiHistoryList();
            Collections.reverse(this.wifiHistory);
            buildHistoryItems(); // rebuild the history items to include the new entry
            if (CollectionUtils.isEmpty(this.historyItems)) return;

            // Applies the same six-item cap and footer as showResult.
            int size = historyItems.size() > 6 ? 6 : historyItems.size();
            ArrayList<HistoryItem> items = new ArrayList<>(historyItems.subList(0, size));
            items.add(new SectionItem(getString(R.string.view_full_history).toUpperCase(), "FOOTER"));
            HistoryAdapter adapter = new HistoryAdapter(items, getActivity().getApplicationContext(), this, true);
            historyRecycler.setAdapter(adapter);
            historyRecycler.setHasFixedSize(true);

        }
    }

    public void setTestButton(CharSequence text, boolean isEnable) {
        beginTestButton.setText(text);
        beginTestButton.setEnabled(isEnable);
    }

    /**
     * Walks wifiHistory once, putting today's tests in one list and older ones in another. Each
     * group gets a header when its first entry is reached, and the today group is placed first.
     * For entries [older, today, today] the result is TODAY header, today, today, previous header,
     * older. Only the today header is upper-cased.
     */
    public final List<HistoryItem> buildHistoryItems() {
        List<HistoryItem> todayItems = new ArrayList<>();
        List<HistoryItem> previousItems = new ArrayList<>();
        // A fresh list is assigned on each call, so a null or empty history leaves historyItems
        // empty rather than holding the earlier result.
        historyItems = new ArrayList<>();

        if (this.wifiHistory != null && !this.wifiHistory.isEmpty()) {
            boolean isTodayAdded = false;
            boolean isPreviousAdded = false;
            for (int i = 0; i < this.wifiHistory.size(); i++) {

                boolean isToday = this.wifiHistory.get(i).wasTestExecutedToday();
                if (isToday && !isTodayAdded) {
                    todayItems.add(new SectionItem(getString(R.string.today).toUpperCase(), "HEADER"));
                    isTodayAdded = true;
                } else if (!isPreviousAdded && !isToday) {
                    previousItems.add(new SectionItem(getString(R.string.previous), "HEADER"));
                    isPreviousAdded = true;
                }

                if (isToday) {
                    // Each history entity must also be a HistoryItem, or this cast throws.
                    todayItems.add((HistoryItem) this.wifiHistory.get(i));
                } else {
                    previousItems.add((HistoryItem) this.wifiHistory.get(i));
                }
            }

            historyItems.addAll(todayItems);
            historyItems.addAll(previousItems);
        }

        return historyItems;
    }

    @Override
    public void onLinkClicked() {
        //open History Dialog
        HistoryDialogFragment fragment = new HistoryDialogFragment();
        // Passes the full grouped list, not the six-item subset shown inline.
        fragment.setHistory(historyItems, true);

        // Uses the host's parent fragment manager, so the host must also be a Fragment.
        fragment.show(((Fragment) viewContext).getParentFragmentManager(), "TAG");
    }
}
