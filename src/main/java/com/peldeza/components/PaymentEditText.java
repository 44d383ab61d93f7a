/*
 * A currency amount field that inflates an input with a clear icon and, when a hint attribute is
 * set, reformats every edit into a currency string. Each edit goes to afterTextChanged, which
 * picks whole-number or cents formatting from the session flag; the chosen formatter then writes
 * its result back through replaceTextSafely. That method detaches the watcher while writing, so
 * the write does not trigger another round of formatting. The field is built only when attributes
 * are supplied outside edit mode; otherwise editText and clearIcon stay null.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.ImageView;

import java.util.Locale;

import unnamed.SessionManager;
import unnamed.StringUtils2;

public class PaymentEditText extends RelativeLayout {

    public final Context context;

    public ImageView clearIcon;
    public HughesTextInputEditText editText;

    public PaymentEditText(Context context) {
        super(context);
        this.context = context;
        initAttributes(null , 0);
    }

    public PaymentEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs , 0);
    }

    public PaymentEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs , defStyleAttr);
    }

    private void setUpComponent(TypedArray typedArray) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.component_payment_edit_text, null);

        // The inflated view has no parent, so these lookups resolve inside it before it is added
        // to this layout at the end.
        editText = view.findViewById(R.id.paymentEditText);
        editText.setCustomTypeface(typedArray);

        clearIcon = view.findViewById(R.id.imageClearText);

        // Index 1 of the Generic styleable is read as the hint. A resource id is preferred, with
        // the raw string used when no id is given.
        int hintSrc = typedArray.getResourceId(1, -1);

        String hintText = ((hintSrc < 0) ? typedArray.getString(1)
                : context.getString(hintSrc));

        // Listeners and input type are installed only when a hint is present, so a field without
        // one gets no formatting and no clear action.
        if(!TextUtils.isEmpty(hintText)) {
            setupListeners();
            // One session flag selects digits only; otherwise the decimal flag is added as well.
            applyInputType((SessionManager.getInstance().isMexicanUser2() ? InputType.TYPE_CLASS_NUMBER :
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL) , true);
        }

        addView(view);
    }

    public final void setupListeners() {
        // Setting empty text leaves the watcher attached, so the formatter at once turns it into
        // the empty-field value: the dollar string alone, or with "0.00" appended.
        clearIcon.setOnClickListener(v -> {
            setPaymentText("");
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String string = s.toString();
                // The session flag is read on every edit, so the format follows the session's
                // current value rather than the value at setup.
                final String copy = new String(string);
                if(SessionManager.getInstance().isMexicanUser2()) {
                    formatWhole(copy, this);
                } else {
                    formatWithCents(copy, this);
                }

            }
        });
    }

    public final void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {

        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Generic,
                defStyleAttr, 0);

        setUpComponent(typedArray);
        typedArray.recycle();
    }

    /**
     * Treats the typed digits as cents, so each new digit shifts the amount left. For example,
     * appending 5 to the dollar string plus "0.00" strips to "0005", which parses to 5 and pads to
     * "005", giving "0.05" after the dollar string.
     */
    public final void formatWithCents(String source, TextWatcher watcher) {

        String dollar = context.getString(R.string.dollar_sign);

        String formatted;

        // An emptied field becomes the dollar string plus "0.00".
        if (source.isEmpty()) {
            formatted = dollar +"0.00";
            replaceTextSafely(watcher, formatted);
        } else {
            String formattedNumber;

            // The dollar string is prefixed when absent, so the length checks below always count
            // it.
            if(!source.contains(dollar)) {
                formattedNumber = String.format("%s%s", dollar, source);
            } else {
                formattedNumber = String.valueOf(source);
            }

            // Input longer than 10 characters loses its last character
            if(formattedNumber.length() > 1 && formattedNumber.length() <= 10) {
                // Both separators are stripped so only digits remain for parsing.
                formattedNumber = formattedNumber.replace(".", "");
                formattedNumber = formattedNumber.replace(",", "");

                int amount;

                try {
                    // Only the first character is dropped here when the dollar string is present.
                    if (formattedNumber.contains(dollar)) {
                        formattedNumber = formattedNumber.substring(1);
                    }

                    amount = StringUtils2.parseIntOrZero(formattedNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Padding to at least three digits guarantees a whole part and two cent digits.
                // Amount 7 becomes "007", shown as "0.07".
                formattedNumber = String.format(Locale.ENGLISH, "%03d", amount);

                // Below six digits there is no thousands group. Amount 12345 gives "123.45", while
                // 123456 takes the other branch and gives "1,234.56". Only one comma is ever
                // inserted.
                if(formattedNumber.length() < 6) {
                    formatted = String.format("%s%s.%s", dollar,
                            formattedNumber.substring(0, formattedNumber.length() - 2),
                            formattedNumber.substring(formattedNumber.length() - 2));
                } else {
                    formatted = String.format("%s%s,%s.%s", dollar,
                            formattedNumber.substring(0, formattedNumber.length() - 5),
                            formattedNumber.substring(formattedNumber.length() - 5, formattedNumber.length() - 2),
                            formattedNumber.substring(formattedNumber.length() - 2));
                }

                replaceTextSafely(watcher, formatted);
            } else if(formattedNumber.length() > 10){
                replaceTextSafely(watcher, formattedNumber.substring(0, formattedNumber.length() - 1));
            }
        }
    }

    /**
     * Like formatWithCents but with no cents, and the length limit of 7 counts the dollar string
     * and the separators.
     */
    public final void formatWhole(String source, TextWatcher watcher) {
        String dollar = context.getString(R.string.dollar_sign);

        String formatted;

        if (source.isEmpty()) {
            // An emptied field shows the dollar string alone.
            formatted = String.format("%s", dollar);
            replaceTextSafely(watcher, formatted);
        } else {
            String formattedNumber;

            if(!source.contains(dollar)) {
                formattedNumber = String.format("%s%s", dollar, source);
            } else {
                formattedNumber = String.valueOf(source);
            }

            if(formattedNumber.length() > 1 && formattedNumber.length() <= 7) {
                formattedNumber = formattedNumber.replace(".", "");
                formattedNumber = formattedNumber.replace(",", "");

                int amount;

                try {
                    if (formattedNumber.contains(dollar)) {
                        formattedNumber = formattedNumber.substring(1);
                    }

                    amount = StringUtils2.parseIntOrZero(formattedNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The parsed integer is re-prefixed, which also drops any leading zeros the user
                // typed.
                formattedNumber = String.format("%s%s", dollar, amount);


                // When the prefixed text is longer than four characters, a comma goes before its
                // last three. Digits 12345 become the dollar string followed by "12,345".
                if(formattedNumber.length() > 4) {
                    formatted = String.format("%s,%s", formattedNumber.substring(0, formattedNumber.length() - 3),
                            formattedNumber.substring(formattedNumber.length() - 3));
                } else {
                    formatted = formattedNumber;
                }

                replaceTextSafely(watcher, formatted);
            } else if(formattedNumber.length() > 7) {
                replaceTextSafely(watcher, formattedNumber.substring(0, formattedNumber.length() - 1));
            }
        }
    }

    /**
     * Returns early when the text is unchanged, which also keeps the caret where the user left it.
     * Otherwise the watcher is removed for the write, so setText does not call afterTextChanged
     * again, and then re-attached.
     */
    public final void replaceTextSafely(TextWatcher watcher, CharSequence text) {
        if (text.equals(this.editText.getText().toString())) return;
        this.editText.removeTextChangedListener(watcher);
        setPaymentText(text);
        this.editText.addTextChangedListener(watcher);
    }

    public void setPaymentText(CharSequence text) {
        editText.setText(text);
        // Moves the caret to the end, so the next typed digit is appended to the formatted amount.
        editText.setSelection(editText.getText().length());
    }

    /**
     * With reApply, the selection is saved before setInputType and restored after it, and the
     * custom typeface is applied again.
     */
    public void applyInputType(int inputType, boolean reApply) {
        try {
            int selectionStart = -1;
            int selectionEnd = -1;
            if(reApply) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
            }

            editText.setInputType(inputType);

            // Changing the input type resets selection and typeface
            if(reApply) {
                editText.setSelection(selectionStart, selectionEnd);
                editText.reapplyTypeface();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getText() {
        // Null when the field was never inflated, for example when it was built without attributes
        // or in edit mode.
        if (null == editText) return "";
        return editText.getText().toString();
    }
}
