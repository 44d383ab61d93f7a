package unnamed;

/** A {@link ThrowableHandler} implementation that uses {@link Throwable#addSuppressed}. */
public final class SuppressingThrowableHandler extends ThrowableHandler {
  @Override
  public final void addSuppressed(Throwable dst, Throwable exception) {
    dst.addSuppressed(exception);
  }
}
