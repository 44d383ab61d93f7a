/*
 * Builds a labelled text field: it inflates a layout that holds a label, a hint/password checkbox,
 * a separator and a clear icon, and adds a FontEditText it creates in code to that layout's edit
 * area. Setup runs only from XML attributes, in this order: init reads the Generic styleable,
 * setUpComponent builds the views, and setupTextInputLayout reads a mode string that decides which
 * pieces stay visible and which input type the field gets. Without attributes, or in the layout
 * editor, no child views are created, so methods that touch them need the XML path to have run
 * first. Optional helpers add a debounced text callback, a help dialog with a tappable link, focus
 * chaining and a clear button that notifies a listener.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnalyticsLogger;
import unnamed.AppHelper;
import unnamed.ClickableLinkListener;
import androidx.core.content.ContextCompat;
import unnamed.DialogBuilder;
import unnamed.DialogBuilder2;
import unnamed.FontEditText;
import unnamed.LinkSpanCallback;
import unnamed.StringCallback;
import unnamed.TextClearedListener;

public class HughesEditText extends RelativeLayout {

    /**
     * Kept for resource, asset and fragment-manager lookups, which run outside the constructor.
     */
    public final Context context;
    public TextView label;
    public CheckBox hintCheckBox;
    public ImageView hintSeparator;
    public FontEditText editText;
    /**
     * Title and body of the help dialog; the hint icon opens it only if at least one of them is
     * non-empty.
     */
    public String hintTitle;
    /**
     * Holds the last dialog built by showHelpPopup so that a tap on its link can dismiss it.
     */
    public DialogBuilder helpPopup;
    public String hintText;
    /**
     * Part of hintText to show as a link; its last occurrence in hintText is used.
     */
    public String clickableText;
    public ClickableLinkListener clickListener;
    public ImageView clearIcon;
    /**
     * The timer most recently scheduled by setTextChangedListener; each new edit cancels it before
     * a replacement is scheduled.
     */
    public Timer debounceTimer;
    public TextClearedListener textClearedListener;
    /**
     * Screen name logged through AnalyticsLogger when the hint icon opens the help dialog.
     */
    public String mixpanelEventTitle;

    /**
     * No attributes are passed here, so init returns at once and editText and the other child
     * fields stay null.
     */
    public HughesEditText(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public HughesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public HughesEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    /**
     * Creates editText and finds the child views before calling setupTextInputLayout, which uses
     * all of them. The layout is inflated without a parent and then added as this view's only
     * child.
     */
    private void setUpComponent(TypedArray a) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.component_hughes_edit_text, null);
        view.setBackgroundColor(Color.WHITE);
        RelativeLayout editLayout = view.findViewById(R.id.editLayout);
        editText = createEditText();
        editText.setCustomTypeface(a);
        editLayout.addView(editText);
        label = view.findViewById(R.id.labelTextView);
        hintCheckBox = view.findViewById(R.id.hintImageView);
        hintSeparator = view.findViewById(R.id.hintSeparatorImageView);
        clearIcon = view.findViewById(R.id.imageClearText);
        setupTextInputLayout(a);
        addView(view);
    }

    /**
     * Index 1 of the styleable holds the mode and index 0 the hint. Modes are compared ignoring
     * case, and only one of the distinct strings can match. An empty or unknown mode leaves every
     * piece visible and keeps the default input type.
     */
    private void setupTextInputLayout(TypedArray a) {
        String inputType = "";
        String editTextHint = "";

        // Yields -1 when the attribute is a literal rather than a reference, so a value such as
        // "email" is read directly as a string.
        int resourceId = a.getResourceId(1, -1);

        if (resourceId<0) {
           inputType = a.getString(1);
           editTextHint = a.getString(0);
        } else {
            inputType = context.getString(resourceId);
            editTextHint = a.getString(0);
        }


        if (!TextUtils.isEmpty(editTextHint)) {
            editText.setHint(editTextHint);
        }

        if (!TextUtils.isEmpty(inputType)) {
            // Hint mode keeps the icon and separator and hides only the label.
            if (inputType.equalsIgnoreCase("hint")) {
                setLabelVisible(false);
                hintCheckBox.setButtonDrawable(R.drawable.hint_image);
                hintCheckBox.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(hintText) || !TextUtils.isEmpty(hintTitle)) {
                        showHelpPopup();
                        if (!TextUtils.isEmpty(mixpanelEventTitle)) {
                            AnalyticsLogger.getInstance().logScreenWithName(context, mixpanelEventTitle);
                        }
                    }
                });
            }
            if (inputType.equalsIgnoreCase("text")) {
                setHintIconVisible(false);
                setLabelVisible(false);
            }
            // The checkbox acts as a show/hide toggle: checked shows the password as plain text.
            // This mode also turns on the clear button.
            if (inputType.equalsIgnoreCase("password")) {
                setLabelVisible(false);
                setInputTypeAndSelection(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
                hintCheckBox.setButtonDrawable(R.drawable.password_image_selector);
                setupClearIcon();
                hintCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setPasswordVisible(isChecked));
            }
            // The label stays visible with fixed text, and its answer hint replaces any hint read
            // from index 0.
            if(inputType.equalsIgnoreCase("label")){
                setHintIconVisible(false);
                label.setBackgroundResource(R.drawable.label_answer_background);
                label.setText(AppHelper.getString(R.string.label_text));
                editText.setHint(AppHelper.getString(R.string.your_answer));
            }
            if (inputType.equalsIgnoreCase("textCancelable")) {
                setHintIconVisible(false);
                setLabelVisible(false);
                setupClearIcon();
            }
            if(inputType.equalsIgnoreCase("email")){
                setHintIconVisible(false);
                setLabelVisible(false);
                setInputTypeAndSelection(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, true);
            }

            // Decimal numeric keyboard, with label and icon hidden; numberCancelable below adds
            // the clear button.
            if(inputType.equalsIgnoreCase("number")){
                setHintIconVisible(false);
                setLabelVisible(false);
                setInputTypeAndSelection(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true);
            }

            if(inputType.equalsIgnoreCase("numberCancelable")){
                setHintIconVisible(false);
                setLabelVisible(false);
                setupClearIcon();
                setInputTypeAndSelection(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true);
            }
        }

    }

    /**
     * Switches only the password variation and passes preserveInput, so the caret and custom
     * typeface are restored after the switch.
     */
    public final void setPasswordVisible(boolean visible) {
        setInputTypeAndSelection((visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT, true);
    }

    /**
     * Returns early in the layout preview. The TypedArray is recycled once setUpComponent has read
     * it, so it must not be kept past this call.
     */
    public final void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        if (isInEditMode())
            return;
        if (attrs == null)
            return;

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.Generic, defStyle, 0);

        setUpComponent(a);

        a.recycle();

    }

    public void setMixpanelEventTitle(String mixpanelEventTitle) {
        this.mixpanelEventTitle = mixpanelEventTitle;
    }

    /**
     * Wires the clear icon: a tap empties the field, hides the icon and notifies
     * textClearedListener. The added watcher shows the icon when text is inserted and hides it
     * once the field ends up empty, including after that tap.
     */
    public final void setupClearIcon() {
        clearIcon.setOnClickListener(v -> {
            editText.setText("");
            clearIcon.setVisibility(GONE);
            if (textClearedListener != null) {
                textClearedListener.onTextCleared();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of inserted characters, so a pure deletion such as backspace
                // leaves visibility to afterTextChanged.
                if (count > 0) {
                    clearIcon.setVisibility(VISIBLE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = editText.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    clearIcon.setVisibility(GONE);
                }
            }
        });
    }


    /**
     * Debounces edits: each change cancels the pending timer, and the end of the edit schedules a
     * new one that delivers the text after 1000 ms. Typing "a" then "b" within a second delivers
     * "ab" once, about a second after the last key. The callback runs on the Timer's background
     * thread, not the UI thread. Each call adds another watcher.
     */
    public void setTextChangedListener(StringCallback callback) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (debounceTimer != null) {
                    debounceTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                final String text = editable.toString();
                final Timer timer = new Timer();
                debounceTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The text was read on the UI thread when the edit ended, so it holds the
                        // text as it was then.
                        callback.onResult(text);
                        // Stops the timer's thread after its single run.
                        timer.cancel();
                    }
                }, 1000);
            }
        });
    }

    public FontEditText getEditText() {
        return editText;
    }

    public void setTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Builds the input field in code: one line, vertically centred, transparent background, Lato
     * Regular from assets. It is placed to the left of the view with id imageClearText, with
     * horizontal margins only.
     */
    public final FontEditText createEditText() {
        FontEditText fontEditText = new FontEditText(context);
        // getDimension already returns pixels and a PX unit leaves the value unchanged, so the
        // cast only truncates, for example 12.6 to 12.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._5sdp), getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._7sdp), getResources().getDisplayMetrics());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(LEFT_OF, R.id.imageClearText);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.setMargins(margin, 0, margin, 0);
        fontEditText.setLayoutParams(layoutParams);
        fontEditText.setGravity(Gravity.CENTER_VERTICAL);
        fontEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textNormal));
        fontEditText.setTextColor(ContextCompat.getColor(context, R.color.txtBlackColor));
        fontEditText.setHintTextColor(ContextCompat.getColor(context, R.color.hughes_gray));
        fontEditText.setPadding(padding, padding, padding, padding);
        fontEditText.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        fontEditText.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.lato_regular)));
        fontEditText.setMaxLines(1);

        return fontEditText;
    }

    public void setLabelVisible(boolean isVisible) {
        label.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setHintIconVisible(boolean visible) {
        hintCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        hintSeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With preserveInput, the selection is saved before setInputType and restored after it, so the
     * caret stays where it was. Any exception is printed and swallowed, so callers never see a
     * failure.
     */
    public void setInputTypeAndSelection(int type, boolean preserveInput) {
        int selectionStart = -1, selectionEnd = -1;
        try {
            if (preserveInput) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
            }

            editText.setInputType(type);

            if (preserveInput) {
                editText.setSelection(selectionStart, selectionEnd);

                // reapply the custom typeface after changing the input type
                editText.reapplyTypeface();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnEditorActionListener(android.widget.TextView.OnEditorActionListener editorActionListener) {
        editText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Moves the caret to the end of the new text.
     */
    public void setText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public void setTypeface(Typeface tf) {
        editText.setTypeface(tf);
    }

    /**
     * Replaces any editor action listener set earlier, since the field holds only one. The Next
     * action moves focus to the given field and is consumed; other actions are not.
     */
    public void setNextFocus(HughesEditText nextTextInput) {
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nextTextInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Unlike setInputTypeAndSelection, this keeps neither the selection nor the custom typeface.
     */
    public void configureInput(int inputType, int imeOptions) {
        editText.setInputType(inputType);
        editText.setMaxLines(1);
        editText.setImeOptions(imeOptions);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    public void setClickableText(String text) {
        clickableText = text;
    }

    public void setClickListener(ClickableLinkListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextClearedListener(TextClearedListener textClearedListener) {
        this.textClearedListener = textClearedListener;
    }

    /**
     * The link range is computed from the last occurrence of clickableText. For hintText "Tap here
     * or here" and clickableText "here", the range is 12 to 16. With no clickableText, start and
     * end both equal hintText.length, an empty range. helpPopup is assigned before show, so
     * onLinkTapped can dismiss it.
     */
    public final void showHelpPopup() {
        DialogBuilder<DialogBuilder2> dialogBuilder = new DialogBuilder2();
        dialogBuilder.setTitle(hintTitle);
        dialogBuilder.setMessage(hintText);
        dialogBuilder.setCallback(new LinkSpanCallback() {
            @Override
            public void onLinkTapped() {
                if (clickListener != null)
                    clickListener.onLinkClicked();
                helpPopup.dismiss();
            }

            @Override
            public int getLinkStart() {
                if (!TextUtils.isEmpty(clickableText))
                    return hintText.lastIndexOf(clickableText);
                return hintText.length();
            }

            @Override
            public int getLinkEnd() {
                if (!TextUtils.isEmpty(clickableText))
                    return hintText.lastIndexOf(clickableText) + clickableText.length();
                return hintText.length();
            }
        });
        helpPopup = dialogBuilder;
        dialogBuilder.show(AppHelper.getFragmentManager(context), "TAG");
    }

    public void setLabelText(CharSequence text) {
        label.setText(text);
    }

    /**
     * Returns "" when the view was built without attributes and editText was never created.
     */
    public String getText() {
        if(editText == null) {
            return "";
        }
        return editText.getText().toString();
    }

    /**
     * Replaces the checkbox icon set by the mode, such as the hint or password image.
     */
    public void setHintBackground(Drawable background) {
        hintCheckBox.setButtonDrawable(background);
    }
}
