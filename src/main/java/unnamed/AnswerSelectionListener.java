package unnamed;

/**
 * Takes a security-question answer as "questionId,answer" each time it is edited.
 */
public interface AnswerSelectionListener {

    void onAnswerSelected(String answer);
}
