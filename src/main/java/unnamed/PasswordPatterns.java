package unnamed;

/**
 * The character kinds that count toward password strength: each one the password contains adds
 * one, from 1 to 4.
 */
public final class PasswordPatterns {

    public static final String[] patterns = {
            "[a-z]",
            "[A-Z]",
            "[0-9]",
            "[^a-zA-Z0-9]"
    };

    private PasswordPatterns() {
    }
}
