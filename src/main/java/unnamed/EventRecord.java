package unnamed;

import android.os.Bundle;

/**
 * Holds an event's name, origin, parameters and timestamp.
 */
public final class EventRecord {

  public final String name;
  public final String origin;
  public final Bundle params;

  public final long timestamp;

  @Override
  public final String toString() {
    final String last = String.valueOf(params);
    // 21 is the length of the fixed labels: "origin=" (7) + ",name=" (6) + ",params=" (8). Null
    // fields print as "null".
    return new StringBuilder(String.valueOf(origin).length() + 21
        + String.valueOf(name).length() + String.valueOf(last).length())
        .append("origin=").append(origin).append(",name=").append(name).append(",params=")
        .append(last).toString();
  }

  /**
   * Builds an event record using the given event entry.
   */
  public static EventRecord fromEvent(EventParcel event) {
    return new EventRecord(event.name, event.origin, event.params.toBundle(), event.timestamp);
  }

  /**
   * Converts this event into an event entry for further processing.
   */
  public final EventParcel toEvent() {
    // Copies the top level of params so the event does not share this record's Bundle. The
    // constructor stores its Bundle without copying.
    return new EventParcel(name, new ParameterSet(new Bundle(params)), origin, timestamp);
  }

  public EventRecord(String name, String origin, Bundle params, long timestamp) {
    this.name = name;
    this.origin = origin;
    this.params = params;
    this.timestamp = timestamp;
  }
}
