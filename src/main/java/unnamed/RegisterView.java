package unnamed;

import com.peldeza.entities.QuestionEntity;

/**
 * Takes the security question answers collected by the question rows.
 */
public interface RegisterView {

    void addSecurityQuestion(QuestionEntity questionEntity);
}
