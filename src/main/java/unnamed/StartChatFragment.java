/*
 * Builds the chat start screen. Contact fields are prefilled from the session, and a topic spinner
 * is loaded with a disabled prompt at position 0. The start button looks active once a real topic
 * is chosen. The edit icon makes the inputs focusable and turns the start button into Done, which
 * validates the email and leaves edit mode. Outside edit mode, a valid email plus a chosen topic
 * builds a ChatInfo that is passed to the hosting activity, then logged. The listeners use views
 * bound in onInit, so onInit must run before setListeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.SelectChatTopicActivity;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.entities.ChatInfo;
import com.talleno.android.components.Button;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a fragment used to render chat start page.
 */
public class StartChatFragment extends BaseFragment {

    /**
     * True between enterEditMode and exitEditMode. It decides whether the start button saves edits
     * or starts a chat.
     */
    public boolean editing;
    public ImageView editImage;
    public Button cancelButton;
    public Button startButton;
    public HughesTextInputComponent sanInput;
    public MaterialSpinner topicSpinner;
    public HughesTextInputComponent emailInput;
    public HughesTextInputComponent lastNameInput;
    public HughesTextInputComponent firstNameInput;
    public HughesTextInputComponent descInput;
    /**
     * Label of the chosen spinner row, or empty when the prompt at position 0 is selected.
     */
    public String selectedTopic;
    /**
     * Key looked up by getTopicKey for the chosen position, or 0 for the prompt.
     */
    public int topicIndex;
    /**
     * Prompt text placed at position 0. If it is null or empty, the adapter treats position 0 like
     * any other topic.
     */
    public String defaultTopic;
    /**
     * True only when a position above 0 is selected.
     */
    public boolean topicSelected;

    public StartChatFragment(ViewContext context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_select_chat_topic_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        TextView txtViewTitle = (com.talleno.android.components.TextView) toolbar.findViewById(R.id.txtViewTitle);
        TextView txtViewMenuItem = (com.talleno.android.components.TextView) toolbar.findViewById(R.id.txtViewMenuItem);
        TextView txtViewDrawer = (com.talleno.android.components.TextView) toolbar.findViewById(R.id.txtDrawer);
        ImageView btnDrawer = toolbar.findViewById(R.id.btnDrawer);

        // The drawer text and menu item are hidden, and the drawer icon becomes a back arrow.
        txtViewDrawer.setVisibility(View.GONE);
        txtViewMenuItem.setVisibility(View.GONE);
        btnDrawer.setImageResource(R.drawable.arrow);

        // Hook menu click listener
        btnDrawer.setOnClickListener(drawerClickListener);

        txtViewTitle.setText(R.string.chat_support);
    }

    @Override
    public void onInit() {
        bindViews();

        populateFields();

        topicSpinner.setVisibility(View.VISIBLE);
        startButton.setText(getString(R.string.start_chat));
        // The button starts grey until a topic is chosen. It stays clickable, and the click
        // handler reports a missing topic.
        setStartButtonEnabled(false);
    }

    @Override
    public void setListeners() {
        editImage.setOnClickListener(editClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        startButton.setOnClickListener(saveClickListener);
        topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the prompt, so selecting it clears the choice. Position 2 sets
                // topicSelected, takes the key at index 2 and takes the spinner label at position
                // 2.
                topicSelected = position > 0;
                topicIndex = (position != 0) ? getTopicKey(position) : 0;
                selectedTopic = (position == 0) ? "" : (String) topicSpinner.getItemAtPosition(position);
                setStartButtonEnabled(topicSelected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Reads each input's text at call time, so changes made in edit mode are included. topicIndex
     * comes from the last spinner selection.
     */
    public final ChatInfo buildChatInfo() {
        return new ChatInfo(sanInput.getText(), descInput.getText(), emailInput.getText(), topicIndex,
                lastNameInput.getText(), firstNameInput.getText());
    }

    public final void bindViews() {
        // get references to childViews
        editImage = (ImageView) findView(R.id.imgEdit);
        cancelButton = (Button) findView(R.id.btnCancel);
        startButton = (Button) findView(R.id.btnStartChat);
        sanInput = (HughesTextInputComponent) findView(R.id.eTxtSan);
        descInput = (HughesTextInputComponent) findView(R.id.eTxtDesc);
        emailInput = (HughesTextInputComponent) findView(R.id.eTxtEmail);
        lastNameInput = (HughesTextInputComponent) findView(R.id.eTxtLastName);
        firstNameInput = (HughesTextInputComponent) findView(R.id.eTxtFirstName);
        topicSpinner = (MaterialSpinner) findView(R.id.spnTopics);
    }

    /**
     * Only the email is checked. An empty value and a malformed value each show their own message
     * in the activity's status dialog and return false.
     */
    public final boolean validateInputs() {

        String email = emailInput.getText();
        if (TextValidator.isEmpty(email)) {

            String emailMsg = getString(R.string.error_empty_email);
            ((BaseActivity3) getActivity()).showStatusDialog(emailMsg, true);
            return false;

        } else if (!TextValidator.isValidEmail(emailInput.getText())) {

            // validate email
            String emailMsg = getString(R.string.error_invalid_email);
            ((BaseActivity3) getActivity()).showStatusDialog(emailMsg, true);
            return false;
        }
        return true;
    }

    public void loadTopics() {
        // getTopicKey computes this flag the same way, so labels and keys come from the matching
        // pair of arrays as long as session state is unchanged between the calls.
        boolean forSMEAccount = SessionManager.getInstance().isSmeAccount() && !SessionManager.getInstance().isMexicanUser2();
        defaultTopic = getActivity().getResources().getString(R.string.question_need_help_with);
        ArrayList<String> topicsList = new ArrayList<>(Arrays.asList(getActivity().getResources().getStringArray(forSMEAccount ? R.array.chat_topics_sme : R.array.chat_topics)));
        // Inserting the prompt shifts every real topic one position up. getTopicKey receives the
        // spinner position unchanged, so the key arrays are indexed by that shifted position.
        topicsList.add(0, defaultTopic); // add default topic text which is clearly disabled
        topicSpinner.setAdapter(createTopicAdapter(topicsList));
    }

    public final void populateFields() {
        // User and profile are each null-checked, and a field stays empty when its source is
        // absent.
        if (SessionManager.getInstance().getUser() != null) {
            lastNameInput.setText(SessionManager.getInstance().getUser().getLastName());
            firstNameInput.setText(SessionManager.getInstance().getUser().getFirstName());
        }

        if (SessionManager.getInstance().getProfile() != null) {
            if (SessionManager.getInstance().getProfile().getAccountInfo() != null) {
                if (!TextUtils.isEmpty(SessionManager.getInstance().getProfile().getAccountInfo().getSan())) {
                    // The account value is uppercased to match the all-caps filter added to this
                    // input below.
                    sanInput.setText(SessionManager.getInstance().getProfile().getAccountInfo().getSan().toUpperCase());
                }

                emailInput.setText(SessionManager.getInstance().getProfile().getAccountInfo().getEmail());
            }
        }

        sanInput.addFilterWithMaxLength(new InputFilter.AllCaps(), 16);
        loadTopics();
    }

    public final void setStartButtonEnabled(boolean enabled) {
        // Changes only the background, not the enabled state, so the button can be clicked
        // whatever it shows.
        startButton.setBackgroundResource(enabled ? R.drawable.btn_water_blue_filled : R.drawable.btn_grey_filled);
    }

    public final void enterEditMode() {
        editing = true;

        setInputsFocusable(editing);
        startButton.setText(getString(R.string.done));
        // In edit mode the button saves rather than starts a chat, so it is shown active whether
        // or not a topic is chosen.
        setStartButtonEnabled(true);
        editImage.setVisibility(View.GONE);
    }

    public final void exitEditMode() {
        editing = false;

        editImage.setVisibility(View.VISIBLE);

        setInputsFocusable(editing);

        startButton.setText(getString(R.string.start_chat));
        // Restores the look that matches the current topic choice, since edit mode forced it
        // active.
        setStartButtonEnabled(topicSelected);
    }

    public final void setInputsFocusable(boolean focusable) {
        sanInput.setEditTextFocusable(focusable);
        emailInput.setEditTextFocusable(focusable);
        lastNameInput.setEditTextFocusable(focusable);
        firstNameInput.setEditTextFocusable(focusable);
        // Only when enabling editing: focus moves to the first-name field and the keyboard is
        // shown.
        if (focusable) {
            firstNameInput.getTextInputEditText().requestFocus();
            AppHelper.showKeyboard(getActivity());
        }
    }

    /**
     * Back navigation on the hosting context, the same action the cancel button performs.
     */
    public final View.OnClickListener drawerClickListener = view -> ((Activity) viewContext).onBackPressed();

    public final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Validation runs in both modes, so an invalid email blocks saving edits as well as
            // starting a chat.
            if (!validateInputs()) {
                return;
            }
            if (editing) {
                AnalyticsLogger.getInstance().sendEvent((Context) getActivity(), "Save Chat Info", (JsonObject) null);
                exitEditMode();
            } else {
                if (topicSelected) {
                    ((SelectChatTopicActivity) viewContext).openChat(buildChatInfo());
                    // Runs after the chat is opened. It logs both the topic label and its key, the
                    // key as a string.
                    AnalyticsLogger.getInstance().logStartChat(getActivity(), firstNameInput.getText(), lastNameInput.getText(), emailInput.getText(), sanInput.getText(), selectedTopic, String.valueOf(topicIndex), descInput.getText());
                } else {
                    ((BaseActivity3) getActivity()).showErrorMessage(getString(R.string.please_select_topic));
                }
            }
        }
    };

    public final View.OnClickListener cancelClickListener = view -> ((Activity) viewContext).onBackPressed();

    public final View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps while already editing are ignored, so the edit event is logged once per entry
            // into edit mode.
            if (!editing) {
                enterEditMode();
                AnalyticsLogger.getInstance().sendEvent((Context) getActivity(), "Edit Chat Info", (JsonObject) null);
            }
        }
    };

    public final int getTopicKey(int idx) {
        boolean forSMEAccount = SessionManager.getInstance().isSmeAccount() && !SessionManager.getInstance().isMexicanUser2();
        int[] topicKeys = getActivity().getResources().getIntArray(forSMEAccount ? R.array.chat_topic_keys_sme : R.array.chat_topic_keys);
        // The index wraps only when idx exceeds the array length. With 5 keys, position 7 reads
        // index 2 and position 3 reads index 3.
        return topicKeys[idx > topicKeys.length ? idx % topicKeys.length : idx];
    }

    public ArrayAdapter createTopicAdapter(List<String> topicsList) {
        ArrayAdapter<String> topicAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_spinner_light_item, topicsList) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (com.talleno.android.components.TextView) view;
                // Rows are reused by the adapter, so the color is set on every call. The prompt
                // row is grey and every other row is black.
                if ((defaultTopic != null) && (!defaultTopic.isEmpty()) && (position == 0)) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The closed spinner uses the item layout, whose title view is looked up by id.
                // The dropdown rows use the layout set below, whose root is cast directly.
                TextView tv = (com.talleno.android.components.TextView) view.findViewById(R.id.txtTitle);
                if ((defaultTopic != null) && (!defaultTopic.isEmpty()) && (position == 0)) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            // The prompt row cannot be picked from the dropdown, but only when prompt text exists.
            @Override
            public boolean isEnabled(int position) {
                // disable first item
                return ((defaultTopic == null) || (defaultTopic.isEmpty()) || (position != 0));
            }
        };
        topicAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown_layout);
        return topicAdapter;
    }
}
