/*
 * Message holding a repeated list of PlanItem, with a registered default instance, a builder
 * factory and read accessors; addPlan appends to an existing message, replacing a list that
 * reports itself unmodifiable with a mutable copy before adding.
 */
package unnamed;

import java.util.List;

public final class PlanListMessage extends GeneratedMessage<PlanListMessage, PlanListBuilder> implements HasDescriptor {
    public static final PlanListMessage defaultInstance = new PlanListMessage();

    public ProtoList<PlanItem> plans = GeneratedMessage.emptyProtoList();

    static {
        GeneratedMessage.registerDefaultInstance(PlanListMessage.class, defaultInstance);
    }

    public static void addPlan(PlanListMessage msg, PlanItem plan) {
        // getClass() throws NullPointerException for a null plan, so a null never reaches the
        // list.
        plan.getClass();
        ProtoList<PlanItem> listPlan = msg.plans;
        // Writes go only to a modifiable list; after the first copy, later adds append to it
        // directly.
        if (!listPlan.isModifiable()) {
            msg.plans = GeneratedMessage.mutableCopy(listPlan);
        }
        msg.plans.add(plan);
    }

    public static PlanListMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static PlanListBuilder newBuilder() {
        return defaultInstance.createBuilder();
    }

    public final PlanItem getPlan(int index) { return plans.get(index); }
    public final List<PlanItem> getPlanList() { return plans; }

    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Selector 1 yields byte 1, 3 the message info, 4 a new message, 5 a builder, 6 the
        // default instance; 2 and anything else return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] info = new Object[]{ "", PlanItem.class };
                return GeneratedMessage.newMessageInfo(defaultInstance, "", info);
            case 3:
                return new PlanListMessage();
            case 4:
                return new PlanListBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
