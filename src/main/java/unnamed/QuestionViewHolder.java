package unnamed;

import android.view.View;

import com.peldeza.components.QuestionAnswerComponent;
import com.peldeza.entities.QuestionEntity;

/**
 * One row of QuestionAnswerAdapter: a QuestionAnswerComponent showing the numbered question, whose
 * answer edits go to the adapter.
 */
public class QuestionViewHolder extends BaseViewHolder {

    public final QuestionAnswerComponent questionAnswer;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        questionAnswer = (QuestionAnswerComponent) itemView;
    }

    public void setAdapter(AnswerSelectionListener adapter) {
        questionAnswer.setQuestionAnswerListener(adapter);
    }

    @Override
    public void bind(ListItem item) {
        questionAnswer.bindQuestion((QuestionEntity) item, getLayoutPosition() + 1);
    }
}
