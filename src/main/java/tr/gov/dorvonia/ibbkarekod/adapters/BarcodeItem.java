/*
 * One history entry, serialized as part of the stored list; only its title and date are read back
 * through getters.
 */
package tr.gov.dorvonia.ibbkarekod.adapters;

import java.io.Serializable;

/**
 * One saved scan. The history list of these is stored whole by MxLocal.
 */
public class BarcodeItem implements Serializable {
    /**
     * A fixed serialVersionUID lets lists that were written earlier still deserialize after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private final String title;
    private final String date;
    private final String format;
    private final String category;
    private final String note;

    public BarcodeItem(String title, String date, String format, String category, String note) {
        this.title = title;
        this.date = date;
        this.format = format;
        this.category = category;
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
