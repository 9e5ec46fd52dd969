package plobalapps.android.baselib.model;

/**
 * One sort option of a product list: its id and the sort key sent to the store.
 */
public class SortItems {

    private String id;
    private String sort_by;
    /** The name shown in the sort dialog. */
    private String title;

    public String getId() {
        return id;
    }

    public String getSort_by() {
        return sort_by;
    }

    public String getTitle() {
        return title;
    }
}
