package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.talleno.android.components.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Finishes a partial account: one question row per entry of the questions list, and the
 * recovery email and phone. Submit reports a positive result and leaves the dialog open, so the
 * listener can check the answers and dismiss it once the account is configured; "Not now" closes
 * it with a negative result.
 */
public class SecurityQuestionsDialog extends DialogBuilder<SecurityQuestionsDialog> {

    public List<SecurityQuestionsEntity> questions = new ArrayList<>();
    public RegisterView registerView;
    public SpinnerCallback spinnerCallback;
    public HughesTextInputComponent recoveryEmailInput;
    public HughesTextInputComponent recoveryPhoneInput;

    public SecurityQuestionsDialog() {
        title = AppHelper.getString(R.string.title_security_questions);
        message = AppHelper.getString(R.string.help_security_question);
        positiveText = AppHelper.getString(R.string.title_submit);
        negativeText = AppHelper.getString(R.string.title_not_now);
    }

    public SecurityQuestionsDialog setQuestions(List<SecurityQuestionsEntity> questions) {
        this.questions = questions;
        return this;
    }

    public SecurityQuestionsDialog setRegisterView(RegisterView registerView) {
        this.registerView = registerView;
        return this;
    }

    public SecurityQuestionsDialog setSpinnerCallback(SpinnerCallback spinnerCallback) {
        this.spinnerCallback = spinnerCallback;
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_security_questions_dialog;
    }

    @Override
    public View onCreateView(View view) {
        RecyclerView questionList = view.findViewById(R.id.recyclerViewQuestions);
        questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionList.setAdapter(new SecurityQuestionsAdapter(questions, spinnerCallback, false, registerView));
        recoveryEmailInput = view.findViewById(R.id.editTextRecoveryEmail);
        recoveryPhoneInput = view.findViewById(R.id.editTextRecoveryNumber);
        return view;
    }

    @Override
    public void configureButtons(Button positive, Button negative) {
        positive.setOnClickListener(view -> onPositive(positiveText));
        negative.setOnClickListener(view -> {
            dismiss();
            notifyNegative(negativeText);
        });
    }

    /**
     * The trimmed recovery email; "" when none was typed.
     */
    public String getRecoveryEmail() {
        return recoveryEmailInput == null ? "" : recoveryEmailInput.getText().trim();
    }

    /**
     * The trimmed recovery phone; "" when none was typed.
     */
    public String getRecoveryPhone() {
        return recoveryPhoneInput == null ? "" : recoveryPhoneInput.getText().trim();
    }
}
