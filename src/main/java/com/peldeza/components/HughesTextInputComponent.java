/*
 * Combines a Material TextInputLayout and a HughesTextInputEditText, inflated from
 * component_hughes_text_input, into one input field that is set up from XML attributes or from
 * setters. Each constructor calls obtainAttributes, which inflates the layout, finds the views,
 * runs every given attribute through applyAttributes, and then wires up the clear button and the
 * focus listener. In the layout editor that step is skipped, so the view fields stay null. The
 * component registers itself as the inner edit text's text watcher and focus listener, and both
 * callbacks change the clear button's visibility only while passwordToggleEnabled is set. A help
 * icon, when enabled, opens a dialog built from the help strings.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.peldeza.PeldeZaMobile.R;

import unnamed.AnalyticsLogger;
import unnamed.AppHelper;
import unnamed.ClickableLinkListener;
import unnamed.DialogBuilder;
import unnamed.DialogBuilder2;
import unnamed.Logger;
import unnamed.LinkSpanCallback;

/**
 * The TextWatcher and OnFocusChangeListener implementations serve the inner edit text, not this
 * container.
 */
public class HughesTextInputComponent extends ConstraintLayout implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Kept from the constructor and used for resources, strings, the help dialog's fragment
     * manager and analytics logging.
     */
    public final Context context;

    public HughesTextInputEditText editText;
    public TextInputLayout textInputLayout;
    /**
     * Stored by the overridden setOnFocusChangeListener and called from onFocusChange whenever the
     * inner edit text gains or loses focus.
     */
    public View.OnFocusChangeListener focusChangeListener;
    /**
     * Set by setPasswordToggleEnabled; while false, focus and text changes leave the clear
     * button's visibility alone.
     */
    public boolean passwordToggleEnabled;
    public ImageView helpImage;
    public ImageView clearButton;
    /**
     * The dialog last shown by startHelpTour, kept so that the link callback can dismiss it.
     */
    public DialogBuilder helpTour;
    /**
     * The help strings start empty rather than null, so the length and lastIndexOf calls in
     * startHelpTour work before any setter has run.
     */
    public String helpUrl = "";
    public String helpClickableText = "";
    public String helpHintText = "";
    public String helpHintTitle = "";
    /**
     * Optional; onLinkTapped skips it when null but still dismisses the dialog.
     */
    public ClickableLinkListener clickListener;
    /**
     * Read only by onInterceptTouchEvent.
     */
    public boolean fieldEditable = true;

    public HughesTextInputComponent(Context context) {
        super(context);
        this.context = context;
        obtainAttributes(null, 0);
    }

    public HughesTextInputComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        obtainAttributes(attrs, 0);
    }

    public HughesTextInputComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        obtainAttributes(attrs, defStyleAttr);
    }

    /**
     * Removes every space and dash while the user types; for example "12 34-5" becomes "12345"
     * with the cursor at the end.
     */
    public void addSpaceDashStripper(){

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Calling setText here runs this watcher again. The nested pass strips the dash,
                // and a further pass finds nothing left, so the calls stop. setText also moves the
                // cursor to the end.
                if (editText.getText().toString().contains(" ")){
                    setText(editText.getText().toString().replace(" ",""));
                }

                if (editText.getText().toString().contains("-")){
                    setText(editText.getText().toString().replace("-",""));
                }
            }
        });
    }

    /**
     * Replaces the whole input type with plain text without suggestions, so any earlier
     * variation is dropped.
     */
    public void disableSuggestions() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public HughesTextInputEditText getTextInputEditText() {
        return editText;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Overrides the View method, so outside listeners are never attached to this container.
        // They are stored and called from onFocusChange, which the inner edit text triggers.
        focusChangeListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        // The clear button shows only while the field is focused and holds text. For example,
        // focusing a field that contains "abc" shows it, and losing focus hides it.
        if (passwordToggleEnabled) {
            clearButton.setVisibility(hasFocus && editText.getText() != null && !editText.getText().toString().isEmpty()
                    ? VISIBLE : GONE);
        }
    }

    /**
     * Forces the IME action to NEXT and replaces any earlier editor action listener. Other actions
     * return false, so the default handling still runs.
     */
    public void setNextFocus(final View nextView) {
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView _textView, int _actionId, KeyEvent e) {
                if (_actionId == EditorInfo.IME_ACTION_NEXT) {
                    nextView.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    public void setHelpClickableText(String helpClickableText) {
        this.helpClickableText = helpClickableText;
    }

    public void setHelpHintText(String helpHintText) {
        this.helpHintText = helpHintText;
    }

    public void setHelpHintTitle(String helpHintTitle) {
        this.helpHintTitle = helpHintTitle;
    }

    /**
     * Sets all four help strings at once; this is the method here that sets helpUrl, which a help
     * tap logs as a screen name when it is non-empty.
     */
    public void setHelpTexts(String helpText, String helpTitle, String url, String clickableText) {
        this.helpHintText = helpText;
        this.helpHintTitle = helpTitle;
        this.helpUrl = url;
        this.helpClickableText = clickableText;
    }

    public void moveCursorToEnd() {
        // For "abc" the cursor goes to index 3; a null Editable puts it at 0.
        int position = editText.getText() == null ? 0 : editText.getText().length();
        editText.setSelection(position);
    }

    /**
     * Watchers added here run alongside the component itself, which setupClearButton registers.
     */
    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Hides the clear button as soon as the text becomes empty, including after the button's
        // own setText(""), but only while passwordToggleEnabled is set.
        if (passwordToggleEnabled) {
            clearButton.setVisibility(charSequence.length() > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public String getText() {
        // Returns "" instead of null, also in the layout editor where editText was never found.
        return editText != null && editText.getText() != null ? editText.getText().toString() : "";
    }

    /**
     * Both overloads place the cursor after the new text, unlike setTextOfEditText, which only
     * sets the text.
     */
    public void setText(CharSequence text) {
        editText.setText(text);
        moveCursorToEnd();
    }

    public void setText(String text) {
        editText.setText(text);
        moveCursorToEnd();
    }

    public void setClickListener(ClickableLinkListener listener) {
        this.clickListener = listener;
    }

    public void setClearButtonMarginTop(int marginTop) {
        // Changes the existing layout params object in place; the top margin is in pixels and the
        // other margins are kept.
        LayoutParams params = (LayoutParams) clearButton.getLayoutParams();
        params.setMargins(params.leftMargin,
                marginTop,
                params.rightMargin,
                params.bottomMargin);
    }

    public void setClearButtonMarginRight(int marginRight) {
        LayoutParams params = (LayoutParams) clearButton.getLayoutParams();
        // End margin in pixels, set on the same params object.
        params.setMarginEnd(marginRight);
    }

    private void setupPasswordClearBtn(boolean show) {
        clearButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Called once from setUpComponent after the views are found. A click clears the text, and
     * registering this component as a watcher lets onTextChanged hide the button again.
     */
    public final void setupClearButton() {
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(this);
    }

    public void addFilterWithMaxLength(InputFilter filter, int maxLength) {
        // Replaces all existing filters with the given filter plus a length cap. A negative
        // maxLength leaves the filters untouched and does not add the filter on its own.
        if (maxLength > -1) {
            InputFilter[] filters = new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }
    }

    public void setFieldEdittable(boolean access) {
        fieldEditable = access;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true, so this container takes touches away from its children, when the edit text
        // is not focusable and fieldEditable is true. A focusable edit text or a false
        // fieldEditable lets touches pass down.
        return !editText.isFocusable() && fieldEditable;
    }

    private void setTextPaddingTop(int padding) {
        // Padding arguments are in dp and are converted to pixels. Negative values, such as the -1
        // default read in applyAttributes, are ignored, and only the named side changes.
        if (padding < 0) {
            return;
        }
        editText.setPadding(editText.getPaddingLeft(), (int) AppHelper.dpToPx(context.getResources(), padding), editText.getPaddingRight(), editText.getPaddingBottom());
    }

    public void setTextPaddingRight(int padding) {
        if (padding < 0) {
            return;
        }
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), (int) AppHelper.dpToPx(context.getResources(), padding), editText.getPaddingBottom());
    }

    private void setTextPaddingBottom(int padding) {
        if (padding < 0) {
            return;
        }
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), (int) AppHelper.dpToPx(context.getResources(), padding));
    }

    private void setTextPaddingLeft(int padding) {
        if (padding < 0) {
            return;
        }
        editText.setPadding((int) AppHelper.dpToPx(context.getResources(), padding), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
    }

    public final void obtainAttributes(AttributeSet attrs, int defStyle) {
        // Skipped in the layout editor, so the views are never inflated there and the view fields
        // stay null.
        if (isInEditMode()) {
            return;
        }
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HughesTextInputComponent,
                defStyle, 0);
        setUpComponent(styledAttributes);
        // Recycled only after setUpComponent has finished reading it, including its own read of
        // index 8.
        styledAttributes.recycle();
    }

    /**
     * Inflates the layout, finds the views and applies the attributes
     *
     * @param styledAttributes {@link TypedArray} containing all the values set in attr file
     */
    private void setUpComponent(TypedArray styledAttributes) {
        LayoutInflater.from(getContext()).inflate(R.layout.component_hughes_text_input, this);
        textInputLayout = findViewById(R.id.textInputLayout);
        editText = findViewById(R.id.textInputEditText);
        helpImage = findViewById(R.id.imgViewHelp);
        clearButton = findViewById(R.id.btnClearPassword);
        // Hidden first, so the help icon stays gone unless the attribute at index 14 turns it on
        // in applyAttributes.
        setHelpEnabled(false);

        applyAttributes(styledAttributes);

        // A fixed ems count wraps the width instead of filling the parent
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Index 8 is the same index applyAttributes passes to setEditTextEms, and any value of 0
        // or more counts as set.
        if (styledAttributes.getInteger(8, -1) > -1) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces any layout params the view had, with a WRAP_CONTENT height in both cases.
        setLayoutParams(params);

        setupClearButton();
        // Sends the inner edit text's focus changes to onFocusChange, which then calls the stored
        // outside listener.
        editText.setOnFocusChangeListener(this);
    }

    public final void startHelpTour() {
        // Builds a new dialog on each call and stores it in helpTour before showing it, so that
        // onLinkTapped can dismiss it.
        DialogBuilder helpTourBuilder = new DialogBuilder2()
                .setTitle(helpHintTitle)
                .setMessage(helpHintText)
                .setCallback(new LinkSpanCallback() {
                    @Override
                    public int getLinkStart() {
                        // The link covers the last occurrence of helpClickableText. For example,
                        // the message "Read more here" with clickable text "here" gives start 10
                        // and end 14. With no clickable text, start and end both equal the message
                        // length, which makes an empty span.
                        if (!TextUtils.isEmpty(helpClickableText)) {
                            return helpHintText.lastIndexOf(helpClickableText);
                        }
                        return helpHintText.length();
                    }

                    @Override
                    public int getLinkEnd() {
                        if (!TextUtils.isEmpty(helpClickableText)) {
                            return helpHintText.lastIndexOf(helpClickableText) + helpClickableText.length();
                        }
                        return helpHintText.length();
                    }

                    @Override
                    public void onLinkTapped() {
                        if (clickListener != null) {
                            clickListener.onLinkClicked();
                        }
                        // helpTour is the dialog stored just before show, so the tap closes the
                        // dialog that holds the link.
                        helpTour.dismiss();
                    }
                });
        helpTour = helpTourBuilder;
        helpTour.show(AppHelper.getFragmentManager(context), "TAG");
    }

    /**
     * Applies the attributes based on the given set
     *
     * @param styledAttributes The attributes provided in attrs.xml
     */
    public final void applyAttributes(TypedArray styledAttributes) {
        // getIndexCount counts only attributes that carry a value, so setters run only for the
        // attributes given, in the array's order.
        int count = styledAttributes.getIndexCount();

        // Indices refer to positions in the HughesTextInputComponent styleable array
        for (int i = 0; i < count; i++) {
            // Compares against fixed positions in the styleable, so the list depends on the
            // styleable's attribute order. Any index not listed is only logged at debug level.
            int attr = styledAttributes.getIndex(i);
            if (attr == 6) {
                setEditTextHint(styledAttributes.getString(attr));
            } else if (attr == 2) {
                setEditTextHintColor(styledAttributes.getColor(attr, Color.WHITE));
            } else if (attr == 5) {
                setTextOfEditText(styledAttributes.getString(attr));
            } else if (attr == 1) {
                setEditTextColor(styledAttributes.getColor(attr, Color.WHITE));
            } else if (attr == 0) {
                setTextSizeOfEditText(styledAttributes.getDimensionPixelSize(attr, -1));
            } else if (attr == 3) {
                setEditTextFocusable(styledAttributes.getBoolean(attr, true));
            } else if (attr == 4) {
                setEditTextClickable(styledAttributes.getBoolean(attr, true));
            } else if (attr == 7) {
                setEditTextMaxLines(styledAttributes.getInteger(attr, -1));
            } else if (attr == 12) {
                setEditTextBackground(styledAttributes.getDrawable(attr));
            } else if (attr == 10) {
                setEditTextInputType(styledAttributes.getInteger(attr, -1));
            } else if (attr == 11) {
                setEditTextImeOptions(styledAttributes.getInteger(attr, -1));
            } else if (attr == 8) {
                setEditTextEms(styledAttributes.getInteger(attr, -1));
            } else if (attr == 9) {
                setEditTextMaxLength(styledAttributes.getInteger(attr, -1));
            } else if (attr == 25) {
                // Padding values are read as plain integers and treated as dp by the padding
                // setters.
                setTextPaddingTop(styledAttributes.getInt(attr, -1));
            } else if (attr == 22) {
                setTextPaddingBottom(styledAttributes.getInt(attr, -1));
            } else if (attr == 23) {
                setTextPaddingLeft(styledAttributes.getInt(attr, -1));
            } else if (attr == 24) {
                setTextPaddingRight(styledAttributes.getInt(attr, -1));
            } else if (attr == 13) {
                editText.setCustomTypeface(styledAttributes);
            } else if (attr == 14) {
                setHelpEnabled(styledAttributes.getBoolean(attr, false));
            } else if (attr == 15) {
                setHintTextAppearance(styledAttributes.getResourceId(attr, android.R.style.TextAppearance));
            } else if (attr == 16) {
                setHintAnimationEnabled(styledAttributes.getBoolean(attr, true));
            } else if (attr == 17) {
                setHintEnabled(styledAttributes.getBoolean(attr, true));
            } else if (attr == 18) {
                setPasswordToggleDescription(styledAttributes.getString(attr));
            } else if (attr == 19) {
                setPasswordToggleDrawable(styledAttributes.getDrawable(attr));
            } else if (attr == 20) {
                setPasswordToggleEnabled(styledAttributes.getBoolean(attr, false));
            } else if (attr == 21) {
                setPasswordToggleTint(styledAttributes.getColor(attr, Color.WHITE));
            } else {
                Logger.log(Log.DEBUG, "TAG", "Unknown attribute for " + HughesTextInputComponent.class + ": " + attr, context);
            }
        }
    }

    public void setEditTextFocusable(boolean focusable) {
        // Sets both focus flags, so false blocks focus by touch and by keyboard. Once focus is
        // blocked, onInterceptTouchEvent starts taking touches while fieldEditable is true.
        editText.setFocusableInTouchMode(focusable);
        editText.setFocusable(focusable);
    }

    public void setEditTextClickable(boolean clickable) {
        editText.setClickable(clickable);
    }

    public void setEditTextInputFilter(InputFilter inputFilter) {
        // Replaces all filters with this one; null keeps the current filters.
        if (inputFilter != null) {
            InputFilter[] filters = new InputFilter[]{inputFilter};
            editText.setFilters(filters);
        }
    }

    public void setTextOfEditText(String text) {
        editText.setText(text);
    }

    public void setEditTextHint(String hint) {
        textInputLayout.setHint(hint);
    }

    public void setEditTextBackground(Drawable drawable) {
        editText.setBackground(drawable);
    }

    public void setEditTextInputType(int value) {
        // -1 is the "not set" value that applyAttributes passes. Any other int, including 0,
        // replaces the whole input type.
        if (value != -1)
            editText.setInputType(value);
    }

    public void setEditTextMaxLines(int value) {
        if (value > -1) {
            editText.setMaxLines(value);
        }
    }

    public void setEditTextMaxLength(int value) {
        // Replaces all current filters, so a filter added earlier by setEditTextInputFilter or
        // addFilterWithMaxLength is dropped; whichever of these calls runs last wins.
        if (value > -1) {
            InputFilter[] filters = {new InputFilter.LengthFilter(value)};
            editText.setFilters(filters);
        }
    }

    public void setEditTextEms(int value) {
        if (value > -1) {
            editText.setEms(value);
        }
    }

    public void setEditTextImeOptions(int value) {
        if (value != -1) {
            editText.setImeOptions(value);
        }
    }

    public void setEditTextHintColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setEditTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextSizeOfEditText(int size) {
        if (size > -1) {
            // Size is in pixels, matching getDimensionPixelSize in applyAttributes.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setHintAnimationEnabled(boolean enabled) {
        textInputLayout.setHintAnimationEnabled(enabled);
    }

    public void setHintEnabled(boolean enabled) {
        textInputLayout.setHintEnabled(enabled);
    }

    public void setHintTextAppearance(int textAppearance) {
        textInputLayout.setHintTextAppearance(textAppearance);
    }

    public void setPasswordToggleDescription(String description) {
        textInputLayout.setPasswordVisibilityToggleContentDescription(description);
    }

    public void setPasswordToggleDrawable(Drawable drawable) {
        textInputLayout.setPasswordVisibilityToggleDrawable(drawable);
    }

    public void setPasswordToggleEnabled(boolean enabled) {
        // Besides showing the layout's toggle, this flag makes the focus and text callbacks start
        // controlling the clear button.
        passwordToggleEnabled = enabled;
        textInputLayout.setPasswordVisibilityToggleEnabled(enabled);
    }

    public void setPasswordToggleTint(int tint) {
        // The single color becomes a ColorStateList used for every state.
        textInputLayout.setPasswordVisibilityToggleTintList(ColorStateList.valueOf(tint));
    }

    public void setHelpEnabled(boolean enabled) {
        // Passing false only hides the icon.
        helpImage.setVisibility(enabled ? VISIBLE : GONE);
        if (enabled) {
            // 44 dp of right padding, converted by setTextPaddingRight.
            setTextPaddingRight(44);
            helpImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing while both the hint text and the title are empty.
                    if (TextUtils.isEmpty(helpHintText) && TextUtils.isEmpty(helpHintTitle)) {
                        return;
                    }

                    startHelpTour();
                    // The help URL is logged as a screen name each time the dialog opens.
                    if (!TextUtils.isEmpty(helpUrl)) {
                        AnalyticsLogger.getInstance().logScreenWithName(context, helpUrl);
                    }
                }
            });
        }
    }
}
