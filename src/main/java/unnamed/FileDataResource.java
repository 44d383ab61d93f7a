package unnamed;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * A {@link SimpleResource} exposing a {@link File}.
 */
public class FileDataResource extends SimpleResource<File> {
    /**
     * Adds nothing to SimpleResource beyond fixing its data type to File.
     */
    public FileDataResource(File data) {
        super(data);
    }
}
