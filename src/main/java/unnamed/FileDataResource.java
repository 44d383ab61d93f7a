package unnamed;

import java.io.File;

/**
 * A {@link cl} exposing a {@link File}.
 */
public class FileDataResource extends cl<File> {
    /**
     * Adds nothing to cl beyond fixing its data type to File.
     */
    public FileDataResource(File data) {
        super(data);
    }
}
