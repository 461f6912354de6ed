package searchdialog;

import java.io.Serializable;

/** One entry of a searchable list: the id handed back on selection and the name shown. */
public class SearchableItem implements Serializable {
    public String id;
    public String name;

    public SearchableItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
