package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link ModelLoader} for some {@link Data} type that loads {@link File}s for that data type
 * using an {@link Opener} for the given {@link Data} type.
 *
 * @param <Data> The type of data that will be obtained for a given {@link File}.
 */
public class FileLoader<Data> implements ModelLoader<File, Data> {
    public final Opener<Data> opener;

    public FileLoader(Opener<Data> opener) {
        this.opener = opener;
    }

    /**
     * The cache key comes from the file alone; width, height and options are not used.
     */
    @Override
    public LoadData<Data> buildLoadData(File model, int width, int height,
                                        Options options) {
        return new LoadData<>(new ObjectKey(model), new FileFetcher<Data>(model, opener));
    }

    @Override
    public boolean handles(File model) {
        // Accepts every File. A file that is missing or cannot be opened is reported when loading,
        // not here.
        return true;
    }

    /**
     * Opens the resource pointed to by a {@link File} and returns a resource type of the given given
     * {@link Data} type.
     *
     * @param <Data> The give {@link Data} type that a {@link ModelLoader} will return for a given
     *               {@link File}.
     */
    public interface Opener<Data> {
        /**
         * Throwing FileNotFoundException is what loadData reports through onLoadFailed.
         */
        Data open(File file) throws FileNotFoundException;
        void close(Data data) throws IOException;
        Class<Data> getDataClass();
    }

    /**
     * A factory for producing {@link InputStream}s from {@link File}s.
     */
    public static class FileStreamFactory extends FileLoaderFactory<InputStream> {
        public FileStreamFactory() {
            super(new Opener<InputStream>() {
                @Override
                public InputStream open(File file) throws FileNotFoundException {
                    return new FileInputStream(file);
                }

                @Override
                public void close(InputStream inputStream) throws IOException {
                    inputStream.close();
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }
            });
        }
    }

    /**
     * A factory for producing {@link ParcelFileDescriptor}s from {@link File}s.
     */
    public static class FileDescriptorFactory extends FileLoaderFactory<ParcelFileDescriptor> {
        public FileDescriptorFactory() {
            super(new Opener<ParcelFileDescriptor>() {
                @Override
                public ParcelFileDescriptor open(File file) throws FileNotFoundException {
                    // Opens the file read-only.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }

                @Override
                public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
                    parcelFileDescriptor.close();
                }

                @Override
                public Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }
            });
        }
    }

    /**
     * A base factory for {@link File} loaders.
     *
     * @param <Data> The type of data that will be loaded for the {@link File}.
     */
    public static class FileLoaderFactory<Data> implements ModelLoaderFactory<File, Data> {
        public final Opener<Data> opener;

        public FileLoaderFactory(Opener<Data> opener) {
            this.opener = opener;
        }

        @Override
        public final ModelLoader<File, Data> build(
                MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader, and all of them share this factory's opener.
            return new FileLoader<Data>(opener);
        }

        @Override
        public final void teardown() {
            // Do nothing.
        }
    }

    public static final class FileFetcher<Data> implements DataFetcher<Data> {
        public final File file;
        public final Opener<Data> opener;
        /**
         * Kept so that cleanup can close it. It stays null if open was never reached or failed.
         */
        public Data data;

        public FileFetcher(File file, Opener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        public void loadData(
                Priority priority, DataCallback<? super Data> callback) {
            try {
                // Only FileNotFoundException is caught. Any other exception from the opener or the
                // callback propagates to the caller.
                data = opener.open(file);
                callback.onDataReady(data);
            } catch (FileNotFoundException e) {
                Log.isLoggable("FileLoader", Log.DEBUG);
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Nothing was opened, so there is nothing to close.
            if (data == null) {
                return;
            }

            try {
                // Close failures are ignored, because cleanup has no way to report them.
                opener.close(data);
            } catch (IOException e) {
                // Do nothing.
            }
        }

        /**
         * loadData opens the file within its own call, so there is nothing pending here to stop.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public Class<Data> getDataClass() {
            return opener.getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            // Data is read from a local file.
            return DataSource.LOCAL;
        }
    }
}
