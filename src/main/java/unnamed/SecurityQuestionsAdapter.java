package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.QuestionField;
import com.peldeza.entities.QuestionEntity;
import com.peldeza.entities.SecurityQuestionsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One numbered question row (a QuestionField) per entry. Each row offers every question of its
 * entity; whenever a row's question or answer changes, the row's choice goes to the RegisterView
 * with the row position. With showAnswers, row n starts on the n-th question the account has
 * already answered, with that answer filled in.
 */
public class SecurityQuestionsAdapter extends RecyclerView.Adapter<SecurityQuestionsAdapter.QuestionHolder> {

    public final List<SecurityQuestionsEntity> entities;
    public final SpinnerCallback spinnerCallback;
    public final boolean showAnswers;
    public final RegisterView registerView;

    public SecurityQuestionsAdapter(List<SecurityQuestionsEntity> entities, SpinnerCallback spinnerCallback, boolean showAnswers, RegisterView registerView) {
        this.entities = entities == null ? new ArrayList<>() : entities;
        this.spinnerCallback = spinnerCallback;
        this.showAnswers = showAnswers;
        this.registerView = registerView;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionField field = new QuestionField(parent.getContext());
        field.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QuestionHolder(field);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        holder.bind(entities.get(position), position);
    }

    public class QuestionHolder extends RecyclerView.ViewHolder {

        public final QuestionField field;
        public int position;

        public QuestionHolder(QuestionField field) {
            super(field);
            this.field = field;
            field.setItemSelectedListener(picked -> report());
            field.setTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    report();
                }
            });
        }

        public void bind(SecurityQuestionsEntity entity, int position) {
            this.position = position;
            field.setQuestionNumber(position + 1);
            field.setSpinnerHint(field.getContext().getString(R.string.hint_select_question));
            field.setSpinnerList(new ArrayList<>(entity.getQuestionEntities()));
            field.setSpinnerClickedListener(spinnerCallback);

            if (showAnswers) {
                QuestionEntity answered = answeredQuestion(entity, position);
                if (answered != null) {
                    field.spinner.selectItem(answered.getQuestion());
                    field.setAnswer(answered.getAnswer());
                    report();
                }
            }
        }

        /**
         * The n-th question of the entity that already has an answer, or null.
         */
        public final QuestionEntity answeredQuestion(SecurityQuestionsEntity entity, int n) {
            int index = 0;
            for (QuestionEntity question : entity.getQuestionEntities()) {
                if (question.isSelected() && index++ == n) return question;
            }
            return null;
        }

        /**
         * Reports a fresh copy of the row's question with the typed answer; nothing while the hint
         * row is selected.
         */
        public final void report() {
            QuestionEntity selected = field.getSelectedQuestion();
            if (selected == null || registerView == null) return;
            QuestionEntity entry = new QuestionEntity();
            entry.setId(selected.getId());
            entry.setQuestion(selected.getQuestion());
            entry.setAnswer(field.getAnswer());
            entry.setViewHolderPosition(position);
            registerView.addSecurityQuestion(entry);
        }
    }
}
