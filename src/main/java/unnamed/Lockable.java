package unnamed;

/**
 * Text that can hold back change notifications while many spans are set, and send them once
 * unlocked.
 */
public interface Lockable {
    void lock();

    void unlock();
}
