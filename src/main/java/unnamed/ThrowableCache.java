/*
 * Thread-safe registry that maps a throwable to a list of suppressed throwables. Each call first
 * drains the reference queue and removes the entries whose references were enqueued. It then looks
 * the throwable up with a key built without a queue. On a miss it inserts a new list under a key
 * registered with the queue. This relies on ThrowableRef equality matching the two keys whether or
 * not they carry the queue.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableCache {


    public final ConcurrentHashMap<ThrowableRef, List<Throwable>> throwableCache = new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();


    public final List<Throwable> getOrCreateSuppressedList(Throwable throwable, boolean sizeOfListSensitive) {
        Reference<? extends Throwable> ref;

        while ((ref = referenceQueue.poll()) != null) {
            throwableCache.remove(ref);
        }

        ThrowableRef key = new ThrowableRef(throwable, null);
        List<Throwable> suppressedList = throwableCache.get(key);
        if (suppressedList != null) {
            return suppressedList;
        }

        Vector<Throwable> vector = new Vector<>(2);
        // putIfAbsent settles a race: if another thread stored a list first, that list is returned
        // and the new vector is discarded.
        suppressedList = throwableCache.putIfAbsent(new ThrowableRef(throwable, referenceQueue), vector);
        if (suppressedList == null) {
            return vector;
        }
        return suppressedList;
    }

}
