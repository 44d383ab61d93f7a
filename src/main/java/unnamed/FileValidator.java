/*
 * Declares one yes-or-no check of an input against a file under Glide load options.
 */
package unnamed;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface FileValidator<T> {
    boolean isValid(T input, File file, Options options);
}
