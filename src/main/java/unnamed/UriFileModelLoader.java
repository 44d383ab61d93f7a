/*
 * Glide model loader that turns a MediaStore content Uri into a local File by asking the
 * ContentResolver for the row's DATA column path. The factory builds loaders that share its
 * Context, buildLoadData pairs a Uri-based cache key with a fetcher, and the fetcher runs the
 * query synchronously inside loadData and reports either a File or a FileNotFoundException to
 * Glide's callback.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * For pulling an actual, absolute, resolvable file from a Uri, using a ContentResolver.
 */
public final class UriFileModelLoader implements ModelLoader<Uri, File> {

    public final Context context;

    public UriFileModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<File> buildLoadData(Uri uri, int width, int height, Options options) {
        // The key depends on the Uri alone, so width, height and options do not change caching.
        return new LoadData<>(new ObjectKey(uri), new LocalUriFileFetcher(context, uri));
    }

    @Override
    public boolean handles(Uri uri) {
        // Only Uris that MediaStoreUtil recognises as media-store ones are accepted.
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    public static final class UriFileLoaderFactory implements ModelLoaderFactory<Uri, File> {
        public final Context context;

        public UriFileLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory multiFactory) {
            return new UriFileModelLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class LocalUriFileFetcher implements DataFetcher<File> {
        public static final String[] PROJECTION = {MediaStore.MediaColumns.DATA};

        public final Context context;
        public final Uri uri;

        public LocalUriFileFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super File> callback) {
            // Only the DATA column is requested and there is no selection, so the Uri alone picks
            // the row.
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);

            String filePath = null;
            if (cursor != null) {
                try {
                    // Only the first row is read and an empty cursor leaves filePath null; the
                    // cursor is closed in finally even if getColumnIndexOrThrow throws.
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }

            // A null cursor, no row, or a null or empty path all end as a FileNotFoundException
            // naming the Uri.
            if (TextUtils.isEmpty(filePath)) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
            } else {
                File file = new File(filePath);
                callback.onDataReady(file);
            }
        }

        /**
         * Nothing to release, because the cursor is already closed inside loadData.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Can't cancel.
        }

        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
