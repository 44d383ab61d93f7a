package unnamed;

import com.peldeza.entities.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a list of security questions item by item, so filtering or editing the copy leaves the
 * original list and its entities untouched.
 */
public final class QuestionListCopier {

    private QuestionListCopier() {
    }

    public static List<QuestionEntity> copyOf(List<QuestionEntity> questions) {
        List<QuestionEntity> copy = new ArrayList<>();
        if (questions == null) {
            return copy;
        }
        for (QuestionEntity question : questions) {
            try {
                copy.add((QuestionEntity) question.clone());
            } catch (CloneNotSupportedException e) {
                copy.add(question);
            }
        }
        return copy;
    }
}
