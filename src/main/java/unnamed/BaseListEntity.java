package unnamed;

import java.util.ArrayList;

/**
 * An entity whose answer is a list of entries of one type.
 */
public abstract class BaseListEntity<T> extends ListItem {

    public ArrayList<T> list = new ArrayList<>();
}
