package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.EditSecurityQuestionsActivity;
import com.peldeza.entities.QuestionEntity;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.peldeza.entities.input.UpdateSecurityQuestionInput;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's security questions, one row per required question, starting on the questions
 * already set. Save checks that every row has a question and an answer and that no question is
 * used twice, then sends them.
 */
public class EditSecurityQuestionsPresenter extends BaseFragment implements RegisterView {

    public RecyclerView questionList;
    public TextView saveButton;
    public SecurityQuestionsEntity securityQuestions;
    public final List<QuestionEntity> questionEntries = new ArrayList<>();

    public EditSecurityQuestionsPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_edit_security_questions;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getString(R.string.title_security_questions), view -> ((Activity) viewContext).onBackPressed());
        saveButton = toolbar.findViewById(R.id.txtViewMenuItem);
        saveButton.setText(R.string.title_save);
        saveButton.setOnClickListener(view -> save());
    }

    @Override
    public void onInit() {
        questionList = findView(R.id.recyclerViewQuestions);
        questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setSecurityQuestions(SecurityQuestionsEntity securityQuestions) {
        this.securityQuestions = securityQuestions;
        questionEntries.clear();
        int requiredQuestions = StringUtils2.parseIntOrZero(securityQuestions.getRequiredQuestion());
        List<SecurityQuestionsEntity> entities = new ArrayList<>();
        for (int i = 0; i < requiredQuestions; i++) {
            entities.add(securityQuestions);
        }
        questionList.setAdapter(new SecurityQuestionsAdapter(entities, null, true, this));
    }

    /**
     * One entry per row: a new choice for a row replaces the row's earlier one.
     */
    @Override
    public void addSecurityQuestion(QuestionEntity questionEntity) {
        for (int i = 0; i < questionEntries.size(); i++) {
            if (questionEntries.get(i).getViewHolderPosition() == questionEntity.getViewHolderPosition()) {
                questionEntries.set(i, questionEntity);
                return;
            }
        }
        questionEntries.add(questionEntity);
    }

    public final void save() {
        if (securityQuestions == null) return;
        BaseActivity3 activity = (BaseActivity3) viewContext;
        int required = StringUtils2.parseIntOrZero(securityQuestions.getRequiredQuestion());
        if (questionEntries.size() < required) {
            activity.showStatusDialog(getString(R.string.error_empty_questions), true);
            return;
        }
        for (int i = 0; i < questionEntries.size(); i++) {
            String answer = questionEntries.get(i).getAnswer();
            if (answer == null || answer.trim().isEmpty()) {
                activity.showStatusDialog(getString(R.string.error_fill_all_fields_all_security_questions), true);
                return;
            }
            for (int j = i + 1; j < questionEntries.size(); j++) {
                if (questionEntries.get(i).hasId(questionEntries.get(j).getId())) {
                    activity.showStatusDialog(getString(R.string.error_same_question), true);
                    return;
                }
            }
        }
        UpdateSecurityQuestionInput input = new UpdateSecurityQuestionInput();
        input.setQuestionEntity(new ArrayList<>(questionEntries));
        ((EditSecurityQuestionsActivity) viewContext).saveSecurityQuestions(input);
    }

    /**
     * A request is under way.
     */
    public void retry() {
        showProgress();
        saveButton.setClickable(false);
    }

    public void setLoading(boolean loading) {
        hideProgress();
        saveButton.setClickable(true);
    }
}
