/*
 * Protocol-buffer-style message holding a name, a list of EventItem entries, start and end times
 * and a count. The presence of the scalar fields is tracked in bitField: name 1, start time 2, end
 * time 4, count 8. The static setters set these bits. The item list is shared until written, so
 * each mutating helper first calls ensureItemsMutable to swap an unmodifiable list for a mutable
 * copy. dynamicMethod lets the generated-message runtime obtain the default instance, message
 * info, new instances and builders.
 */
package unnamed;

import java.util.List;

public final class EventList extends GeneratedMessage<EventList, EventListBuilder> implements HasDescriptor {
   public static final EventList defaultInstance;
   public int bitField;
   public ProtoList<EventItem> items;
   public String name;
   public long startTime;
   public long endTime;
   public int count;

   public EventList() {
      this.name = "";
      this.items = GeneratedMessage.emptyProtoList();
   }

   @Override
   public final Object dynamicMethod(int method, Object arg1, Object arg2) {
      // The runtime passes a one-based selector: 1 gives the byte 1, 3 the message info, 4 a new
      // message, 5 a new builder and 6 the default instance; any other value gives null.
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 5:
            return defaultInstance;
         case 2:
            Object[] objects = new Object[] {"", "", EventItem.class, "", "", "", ""};
            return GeneratedMessage.newMessageInfo(defaultInstance, "", objects);
         case 3:
            return new EventList();
         case 4:
            return new EventListBuilder(null);
         default:
            return null;
      }
   }

   public final List<EventItem> getItemsList() {
      return items;
   }

   public final EventItem getItem(int index) {
      return items.get(index);
   }

   public final int getItemCount() {
      return items.size();
   }

   public final void ensureItemsMutable() {
      ProtoList<EventItem> list = items;
      if(!list.isModifiable()) {
         this.items = GeneratedMessage.mutableCopy(list);
      }

   }

   public static void setItem(EventList message, int index, EventItem item) {
      // getClass() serves as a null check, throwing NullPointerException before the list is
      // touched.
      item.getClass();
      message.ensureItemsMutable();
      message.items.set(index, item);
   }

   public static void addItem(EventList message, EventItem item) {
      item.getClass();
      message.ensureItemsMutable();
      message.items.add(item);
   }

   public static void addAllItems(EventList message, Iterable values) {
      message.ensureItemsMutable();
      GeneratedMessage.addAll(values, message.items);
   }

   public static void clearItems(EventList message) {
      // Clearing replaces the list with the shared empty list instead of emptying it in place, so
      // a list already returned by getItemsList keeps its entries.
      message.items = GeneratedMessage.emptyProtoList();
   }

   public static void removeItem(EventList message, int index) {
      message.ensureItemsMutable();
      message.items.remove(index);
   }

   public final String getName() {
      return this.name;
   }

   public static void setName(EventList message, String value) {
      value.getClass();
      message.bitField |= 1;
      message.name = value;
   }

   public final boolean hasStartTime() {
      return (this.bitField & 2) != 0;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public static void setStartTime(EventList message, long value) {
      message.bitField |= 2;
      message.startTime = value;
   }

   public final boolean hasEndTime() {
      return (this.bitField & 4) != 0;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public static void setEndTime(EventList message, long value) {
      message.bitField |= 4;
      message.endTime = value;
   }

   public final boolean hasCount() {
      return (this.bitField & 8) != 0;
   }

   public final int getCount() {
      return this.count;
   }

   public static EventListBuilder newBuilder() {
      return (EventListBuilder)defaultInstance.createBuilder();
   }

   public static EventList getDefaultInstance() {
      return defaultInstance;
   }

   static {
      // The default instance is built and registered once at class load, before getDefaultInstance
      // or newBuilder can hand it out.
      defaultInstance = new EventList();
      GeneratedMessage.registerDefaultInstance(EventList.class, defaultInstance);
   }
}
