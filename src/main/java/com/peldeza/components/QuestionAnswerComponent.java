/*
 * A question row: it shows a numbered question and reports each change to the answer text as the
 * question id joined to the trimmed answer. The layout is inflated only by the attribute
 * constructor. The reports need bindQuestion and setQuestionAnswerListener to have been called
 * before the user types.
 */
package com.peldeza.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.QuestionEntity;
import com.talleno.android.components.TextView;

import unnamed.AnswerSelectionListener;

public class QuestionAnswerComponent extends RelativeLayout implements TextWatcher {

    public TextView questionView;

    public QuestionEntity question;
    public AnswerSelectionListener listener;

    public QuestionAnswerComponent(Context context) {
        super(context);
    }

    public QuestionAnswerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor skips this, so questionView stays null there and
        // bindQuestion would fail.
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.component_question_answer, null);

        questionView = view.findViewById(R.id.textViewQuestion);
        final HughesTextInputComponent component = view.findViewById(R.id.editTextAnswer);
        // This component is itself the watcher on the answer input, so the callbacks below fire
        // for every edit.
        component.addTextWatcher(this);

        addView(view);
    }

    public void bindQuestion(QuestionEntity question, int questionNumber) {
        this.question = question;

        // Produces text such as "3. " followed by the question text.
        questionView.setText(String.format("%d. %s", questionNumber, this.question.getQuestion()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every keystroke, not just once. The answer is trimmed, but commas inside it are
        // kept, so a receiver splitting on the first comma gets the id.
        listener.onAnswerSelected(String.format("%s,%s", question.getId(), s.toString().trim()));
    }

    public void setQuestionAnswerListener(AnswerSelectionListener listener) {
        this.listener = listener;
    }
}
