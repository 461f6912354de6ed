package multiselect;

/** One choice of a MultiSelectDialog. */
public class MultiSelectItem {
    public final int id;
    public final String name;

    public MultiSelectItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
