/*
 * Reuses instances: acquire polls the queue and falls back to the subclass's create when it is
 * empty, while recycle drops any object offered once 20 are queued.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public abstract class ObjectPool<T extends PoolItem> {

    // keeps at most 20 pooled instances
    public final Queue<T> pool = Util.createQueue(20);

    public void recycle(T obj) {
        if (pool.size() < 20) {
            pool.offer(obj);
        }
    }

    public T acquire() {
        T res = pool.poll();
        return res != null ? res : create();
    }

    public abstract T create();
}
