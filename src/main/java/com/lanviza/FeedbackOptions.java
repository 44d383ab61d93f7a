package com.lanviza;

/**
 * How the feedback form looks: whether it asks for the sender's email.
 */
public class FeedbackOptions {

    public final boolean emailVisible;

    public FeedbackOptions(boolean emailVisible) {
        this.emailVisible = emailVisible;
    }

    public boolean isEmailVisible() {
        return emailVisible;
    }

    public static class Builder {
        public boolean emailVisible = true;

        public FeedbackOptions build() {
            return new FeedbackOptions(emailVisible);
        }
    }
}
