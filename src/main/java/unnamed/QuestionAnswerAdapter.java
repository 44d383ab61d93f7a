/*
 * Recycler adapter that inflates the same row layout for every question. Each view holder gets the
 * adapter as its answer listener, and the adapter passes each selected answer on to the listener
 * given at construction.
 */
package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends BaseRecyclerAdapter<QuestionViewHolder> implements AnswerSelectionListener {
    public final List<QuestionEntity> questions;
    public final AnswerSelectionListener listener;

    public QuestionAnswerAdapter(List<QuestionEntity> questions, AnswerSelectionListener listener) {
        super(questions);
        this.listener = listener;
        // A null list becomes an empty one, so getItemCount returns 0. The superclass still
        // receives the list as given, which may be null.
        this.questions = questions == null ? new ArrayList<QuestionEntity>() : questions;
    }

    @Override
    public int getItemCount() {
        return questions.size();

    }

    @Override
    public QuestionViewHolder onCreateViewHolder(View view, int viewType) {
        QuestionViewHolder viewHolder = new QuestionViewHolder(view);
        viewHolder.setAdapter(this);
        return viewHolder;
    }

    @Override
    public void onAnswerSelected(String answer) {
        listener.onAnswerSelected(answer);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.question_answer_list_row;
    }
}
