package unnamed;

import java.io.File;

/**
 * One check of an input against a file under the given options.
 */
public interface FileValidator<T> {
    boolean isValid(T input, File file, ch options);
}
