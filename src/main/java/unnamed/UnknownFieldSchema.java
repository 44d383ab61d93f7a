/*
 * Adapts unknown-field sets to a generic schema interface. Every operation except newBuilder casts
 * its untyped argument to UnknownFieldSet or GeneratedMessage and delegates, reading or replacing
 * the message's unknownFields field.
 */
package unnamed;

import java.io.IOException;

public final class UnknownFieldSchema extends FieldSetSchema {

  @Override
  public final void writeTo(Object message, FieldWriter writer) throws IOException {
    ((UnknownFieldSet) message).writeTo(writer);
  }

  @Override
  public final void addVarint(Object message, int number, long value) {
    ((UnknownFieldSet) message).storeField(number << 3, value);
  }

  @Override
  public final Object newBuilder() {
    return UnknownFieldSet.newInstance();
  }

  @Override
  public final void setToMessage(Object message, Object fields) {
    ((GeneratedMessage) message).unknownFields = (UnknownFieldSet) fields;
  }

  @Override
  public final void makeImmutable(Object message) {
    ((GeneratedMessage) message).unknownFields.makeImmutable();
  }

  @Override
  public final Object getFromMessage(Object message) {
    return ((GeneratedMessage) message).unknownFields;
  }

  @Override
  public final int getSerializedSize(Object message) {
    return ((UnknownFieldSet) message).getSerializedSize();
  }

  @Override
  public final int getSerializedSizeAsMessageSet(Object message) {
    return ((UnknownFieldSet) message).getSerializedSizeAsMessageSet();
  }

  @Override
  public final Object merge(Object current, Object current2) {
    UnknownFieldSet unknownFields2 = (UnknownFieldSet) current2;
    // Merging with the empty default set returns current unchanged instead of building a combined
    // set.
    if (unknownFields2.equals(UnknownFieldSet.getDefaultInstance())) {
      return current;
    }
    return UnknownFieldSet.combine((UnknownFieldSet) current, unknownFields2);
  }
}
