package unnamed;

/**
 * Appends a short identity of the given object: its simple class name and identity hash code, or "null".
 * Sample output: "CustomObject{846b6f1", "null"
 */
public class ObjectFormatter {

    public static void appendIdentity(Object object, StringBuilder sb) {
        if (object == null) {
            sb.append("null");
        } else {
            // Obtain the simple name of the object class.
            String name = object.getClass().getSimpleName();
            if (name == null || name.length() <= 0) {
                // No simple name (e.g. anonymous class): use the class name without its package.
                name = object.getClass().getName();
                int end = name.lastIndexOf('.');
                if (end > 0) {
                    name = name.substring(end + 1);
                }
            }
            sb.append(name);
            sb.append('{');
            sb.append(Integer.toHexString(System.identityHashCode(object)));
        }
    }

}
