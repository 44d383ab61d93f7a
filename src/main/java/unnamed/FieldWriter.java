package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Writes fields to a {@link ProtoOutput}. The {@link List}-based methods write repeated fields
 * either "packed" or with one tag per element.
 */
public final class FieldWriter {

  public final ProtoOutput output;

  public FieldWriter(ProtoOutput output) {
    Internal.checkNotNull(output, "output");
    this.output = output;
    output.fieldWriter = this;
  }

  /** Returns a {@link FieldWriter} for the provided {@link ProtoOutput}. */
  public static FieldWriter forOutput(ProtoOutput output) {
    if (output.fieldWriter != null) {
      return output.fieldWriter;
    }
    return new FieldWriter(output);
  }

  /** @see ProtoOutput#writeTag */
  public final void writeStartGroup(int fieldNumber) throws IOException {
    output.writeTag(fieldNumber, 3);
  }

  /** @see ProtoOutput#writeTag */
  public final void writeEndGroup(int fieldNumber) throws IOException {
    output.writeTag(fieldNumber, 4);
  }

  /** @see ProtoOutput#writeInt32 */
  public final void writeInt32Field(int fieldNumber, int value) throws IOException {
    output.writeInt32(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated int32} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeInt32
   * @see ProtoOutput#writeInt32NoTag
   * @see ProtoOutput#computeInt32SizeNoTag
   */
  public final void writeInt32List(int fieldNumber, List<Integer> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        fieldSize += ProtoOutput.computeInt32SizeNoTag(element);
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeInt32NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeInt32(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeUInt32 */
  public final void writeUInt32Field(int fieldNumber, int value) throws IOException {
    output.writeUInt32(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated uint32} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeUInt32
   * @see ProtoOutput#writeUInt32NoTag
   * @see ProtoOutput#computeUInt32SizeNoTag
   */
  public final void writeUInt32List(int fieldNumber, List<Integer> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        fieldSize += ProtoOutput.computeUInt32SizeNoTag(element);
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeUInt32NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeUInt32(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeUInt32 */
  public final void writeSInt32Field(int fieldNumber, int value) throws IOException {
    output.writeUInt32(fieldNumber, (value << 1) ^ (value >> 31));
  }

  /**
   * Writes a {@code repeated sint32} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeUInt32
   * @see ProtoOutput#writeUInt32NoTag
   * @see ProtoOutput#computeUInt32SizeNoTag
   */
  public final void writeSInt32List(int fieldNumber, List<Integer> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        fieldSize += ProtoOutput.computeUInt32SizeNoTag((element << 1) ^ (element >> 31));
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        output.writeUInt32NoTag((element << 1) ^ (element >> 31));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        output.writeUInt32(fieldNumber, (element << 1) ^ (element >> 31));
      }
    }
  }

  /** @see ProtoOutput#writeFixed32 */
  public final void writeSFixed32Field(int fieldNumber, int value) throws IOException {
    output.writeFixed32(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated sfixed32} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeFixed32
   * @see ProtoOutput#writeFixed32NoTag
   */
  public final void writeSFixed32List(int fieldNumber, List<Integer> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        fieldSize += 4;
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        output.writeFixed32NoTag(element);
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeInt64 */
  public final void writeInt64Field(int fieldNumber, long value) throws IOException {
    output.writeInt64(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated int64} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeInt64NoTag
   * @see ProtoOutput#computeUInt64SizeNoTag
   */
  public final void writeInt64List(int fieldNumber, List<Long> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        long element = value.get(i);
        fieldSize += ProtoOutput.computeUInt64SizeNoTag(element);
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeInt64NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeInt64(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeInt64 */
  public final void writeUInt64Field(int fieldNumber, long value) throws IOException {
    output.writeInt64(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated uint64} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeInt64NoTag
   * @see ProtoOutput#computeUInt64SizeNoTag
   */
  public final void writeUInt64List(int fieldNumber, List<Long> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        long element = value.get(i);
        fieldSize += ProtoOutput.computeUInt64SizeNoTag(element);
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeInt64NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeInt64(fieldNumber, (long) value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeInt64 */
  public final void writeSInt64Field(int fieldNumber, long value) throws IOException {
    output.writeInt64(fieldNumber, (value << 1) ^ (value >> 63));
  }

  /**
   * Writes a {@code repeated sint64} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeInt64NoTag
   * @see ProtoOutput#computeUInt64SizeNoTag
   */
  public final void writeSInt64List(int fieldNumber, List<Long> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        long element = value.get(i);
        fieldSize += ProtoOutput.computeUInt64SizeNoTag((element << 1) ^ (element >> 63));
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        long element = value.get(i);
        output.writeInt64NoTag((element << 1) ^ (element >> 63));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        long element = value.get(i);
        output.writeInt64(fieldNumber, (element << 1) ^ (element >> 63));
      }
    }
  }

  /** @see ProtoOutput#writeFixed64 */
  public final void writeFixed64Field(int fieldNumber, long value) throws IOException {
    output.writeFixed64(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated fixed64} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeFixed64NoTag
   */
  public final void writeFixed64List(int fieldNumber, List<Long> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        long element = value.get(i);
        fieldSize += 8;
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64(fieldNumber, value.get(i));
      }
    }
  }

  /**
   * Writes a {@code repeated sfixed64} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeFixed64
   * @see ProtoOutput#writeFixed64NoTag
   */
  public final void writeSFixed64List(int fieldNumber, List<Long> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        long element = value.get(i);
        fieldSize += 8;
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeFixed32 */
  public final void writeFixed32Field(int fieldNumber, int value) throws IOException {
    output.writeFixed32(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated fixed32} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeFixed32
   * @see ProtoOutput#writeFixed32NoTag
   */
  public final void writeFixed32List(int fieldNumber, List<Integer> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        fieldSize += 4;
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeInt64 */
  public final void writeVarint64Field(int fieldNumber, long value) throws IOException {
    output.writeInt64(fieldNumber, value);
  }

  /** @see ProtoOutput#writeFixed32 */
  public final void writeFloatField(int fieldNumber, float value) throws IOException {
    output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
  }

  /**
   * Writes a {@code repeated float} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeFixed32NoTag
   */
  public final void writeFloatList(int fieldNumber, List<Float> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        float element = value.get(i);
        fieldSize += 4;
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32NoTag(Float.floatToRawIntBits(((float) value.get(i))));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32(fieldNumber, Float.floatToRawIntBits(((float) value.get(i))));
      }
    }
  }

  /** @see ProtoOutput#writeFixed64 */
  public final void writeDoubleField(int fieldNumber, double value) throws IOException {
    output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
  }

  /**
   * Writes a {@code repeated double} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeFixed64NoTag
   */
  public final void writeDoubleList(int fieldNumber, List<Double> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        double element = value.get(i);
        fieldSize += 8;
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64NoTag(Double.doubleToRawLongBits((double) value.get(i)));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64(fieldNumber, Double.doubleToRawLongBits((double) value.get(i)));
      }
    }
  }

  /** @see ProtoOutput#writeBool */
  public final void writeBoolField(int fieldNumber, boolean value) throws IOException {
    output.writeBool(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated bool} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeBoolNoTag
   */
  public final void writeBoolList(int fieldNumber, List<Boolean> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        boolean element = (boolean) value.get(i);
        fieldSize += 1;
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeBoolNoTag((byte) ((boolean) value.get(i) ? 1 : 0));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeBool(fieldNumber, (boolean) value.get(i));
      }
    }
  }

  /**
   * Writes a {@code repeated enum} field that may be "packed".
   *
   * @see ProtoOutput#writeTag
   * @see ProtoOutput#writeInt32
   * @see ProtoOutput#writeInt32NoTag
   * @see ProtoOutput#computeInt32SizeNoTag
   */
  public final void writeEnumList(int fieldNumber, List<Integer> value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int fieldSize = 0;
      for (int i = 0; i < value.size(); i++) {
        int element = value.get(i);
        fieldSize += ProtoOutput.computeInt32SizeNoTag(element);
      }
      output.writeUInt32NoTag(fieldSize);
      for (int i = 0; i < value.size(); i++) {
        output.writeInt32NoTag(value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeInt32(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeInt32 */
  public final void writeEnumField(int fieldNumber, int value) throws IOException {
    output.writeInt32(fieldNumber, value);
  }

  /** @see ProtoOutput#writeString */
  public final void writeStringField(int fieldNumber, String value) throws IOException {
    output.writeString(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated string} field.
   *
   * @see ProtoOutput#writeString
   * @see ProtoOutput#writeBytes
   */
  public final void writeStrings(int fieldNumber, List<String> value) throws IOException {
    if (value instanceof LazyStringList) {
      final LazyStringList lazyList = (LazyStringList) value;
      for (int i = 0; i < value.size(); i++) {
        Object o = lazyList.getRaw(i);
        if (o instanceof String) {
          output.writeString(fieldNumber, (String) o);
        } else {
          output.writeBytes(fieldNumber, (ByteString) o);
        }
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeString(fieldNumber, value.get(i));
      }
    }
  }

  /** @see ProtoOutput#writeBytes */
  public final void writeBytesField(int fieldNumber, ByteString value) throws IOException {
    output.writeBytes(fieldNumber, value);
  }

  /**
   * Writes a {@code repeated bytes} field.
   *
   * @see ProtoOutput#writeBytes
   */
  public final void writeMessages(int fieldNumber, List<ByteString> value) throws IOException {
    for (int i = 0; i < value.size(); i++) {
      output.writeBytes(fieldNumber, value.get(i));
    }
  }

  /** Writes a length-delimited message field: tag, serialized size, then the message. */
  public final void writeMessage(int fieldNumber, Object value, Schema schema)
          throws IOException {
    ProtoOutput protoOutput = this.output;
    MessageLite message = (MessageLite) value;
    ProtoOutput codedOutput = protoOutput;
    codedOutput.writeUInt32NoTag(fieldNumber << 3 | 2);
    GeneratedMessage sizedMessage = (GeneratedMessage) message;
    int size = sizedMessage.getMemoizedSize();
    // -1 means the size has not been computed yet
    if (size == -1) {
      size = schema.getSerializedSize(sizedMessage);
      sizedMessage.setMemoizedSize(size);
    }
    codedOutput.writeUInt32NoTag(size);
    schema.writeTo(message, codedOutput.fieldWriter);
  }

  /** Writes a group field: start tag, the message, then end tag. */
  public final void writeGroup(int fieldNumber, Object value, Schema schema)
          throws IOException {
    ProtoOutput protoOutput = this.output;
    MessageLite message = (MessageLite) value;
    protoOutput.writeTag(fieldNumber, 3);
    schema.writeTo(message, protoOutput.fieldWriter);
    protoOutput.writeTag(fieldNumber, 4);
  }
}
