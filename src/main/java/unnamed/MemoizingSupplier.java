/*
 * Wraps a ValueSupplier so the delegate's get runs once and the stored result, including null, is
 * returned afterwards.
 */
package unnamed;

import java.io.Serializable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class MemoizingSupplier<T> implements Serializable, ValueSupplier {
  public final ValueSupplier<T> delegate;
  /**
   * transient: after deserialization initialized is false, so the value is computed again.
   */
  @NullableDecl public transient T value;
  public transient volatile boolean initialized;

  public MemoizingSupplier(ValueSupplier<T> delegate) {
    if (delegate == null) {
      // throw null raises a NullPointerException.
      throw null;
    }

    this.delegate = delegate;
  }

  @Override
  public final String toString() {
    Object o;

    // Shows the result once it has been computed, otherwise the delegate, without forcing get.
    if (this.initialized) {
      String v = String.valueOf(this.value);

      StringBuilder sb = new StringBuilder(v.length() + 25);
      sb.append("<supplier that returned ");
      sb.append(v);
      sb.append(">");
      o = sb.toString();
    } else {
      o = this.delegate;
    }

    String d = String.valueOf(o);
    StringBuilder sb = new StringBuilder(d.length() + 19);
    sb.append("Suppliers.memoize(");
    sb.append(d);
    sb.append(")");

    return sb.toString();
  }

  @Override
  public final T get() {
    // Double-checked locking: the volatile flag is written after value, so a thread that reads
    // true also sees value without locking.
    if (!this.initialized) {
      synchronized (this) {
        if (!this.initialized) {
          T t = this.delegate.get();
          this.value = t;
          this.initialized = true;
          return t;
        }
      }
    }
    return this.value;
  }
}
