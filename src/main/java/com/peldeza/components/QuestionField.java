/*
 * A question field that pairs a numbered label and a question spinner with a free-text answer
 * input. Every constructor inflates the same layout, and most setters pass their value straight to
 * the spinner or the input. The answer text is read back through getAnswer, and
 * getSelectedQuestion asks the spinner for the chosen question. Optional styling adds a watcher
 * that switches the answer typeface between light and regular.
 */
package com.peldeza.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.QuestionEntity;
import com.talleno.android.components.TextView;

import java.util.List;

import unnamed.ItemSelectedListener;
import unnamed.SpinnerCallback;

public class QuestionField extends RelativeLayout {

    public final Context context;
    public HughesSpinner spinner;
    public HughesTextInputEditText answerEditText;
    public TextView labelView;

    public QuestionField(Context context) {
        super(context);
        // The context must be stored before initViews, because inflation and typeface loading use
        // this field rather than getContext().
        this.context = context;
        initViews();
    }

    public QuestionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public QuestionField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Does nothing for false, and any watcher added earlier is never removed. Each call with true
     * adds another watcher, with both fonts loaded from assets at that time.
     */
    private void setAnswerBold(boolean bold) {
        if(!bold) {
            return;
        }
        final Typeface typefaceLight = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.lato_light));
        final Typeface typefaceRegular = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.lato_regular));

        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do here...
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typeface is chosen in onTextChanged, so an empty answer shows light and any
                // text shows regular. The change happens on the first character and when the field
                // is cleared.
                answerEditText.setTypeface(s.length() == 0 ? typefaceLight : typefaceRegular);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing to do here...
            }
        });
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.component_question_fileds, null);

        spinner = view.findViewById(R.id.spinner);
        answerEditText = view.findViewById(R.id.questionFieldEditText);
        labelView  = view.findViewById(R.id.labelTextView);

        spinner.setBackgroundResource(R.drawable.spinner_background);

        addView(view);
    }

    public void setQuestionInputArray(List<QuestionEntity> questionInputList) {
        spinner.setQuestionInputArray(questionInputList);
    }

    public QuestionEntity getSelectedQuestion() {
        // Falls back to a fresh, empty entity when no spinner exists instead of returning null.
        return spinner == null ? new QuestionEntity() : spinner.getSelectedQuestion();
    }

    public String getAnswer() {
        // Null text is returned as an empty string.
        return answerEditText.getText() == null ? "" : answerEditText.getText().toString();
    }

    public void setItemSelectedListener(ItemSelectedListener callback) {
        spinner.setItemSelectedListener(callback);
    }

    /**
     * The value is set as the answer text, not as a hint, despite the parameter name.
     */
    public void setAnswer(CharSequence hintText) {
        this.answerEditText.setText(hintText);
    }

    public void setSpinnerHint(String hint) {
        spinner.setHint(hint);
    }

    public void setSpinnerClickedListener(SpinnerCallback spinnerCallback){
        spinner.setSpinnerClickedListener(spinnerCallback);
    }

    public void setSpinnerList(List<QuestionEntity> spinnerList) {
        spinner.setList(spinnerList);
    }

    public Spinner getSpinner() {
        return spinner.getSpinner();
    }

    public void setQuestionNumber(int number) {
        // The label shows the number followed by a period, and the spinner gets the same number.
        labelView.setText(String.format("%s.", String.valueOf(number)));
        spinner.setQuestionNumber(number);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // The watcher is added alongside any bold-answer watcher rather than replacing it.
        answerEditText.addTextChangedListener(textWatcher);
    }

    public void setBoldQuestion(boolean boldQuestion) {
        spinner.setBoldSpinner(boldQuestion);
    }

    public void setBoldAnswer(boolean boldAnswer) {
        setAnswerBold(boldAnswer);
    }
}
