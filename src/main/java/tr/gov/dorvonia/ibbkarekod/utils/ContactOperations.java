package tr.gov.dorvonia.ibbkarekod.utils;

import android.content.Context;

/**
 * The contacts account that a scanned card would be saved to.
 */
public class ContactOperations {
    private final Context context;
    private final String accountType;
    private final String accountName;

    public ContactOperations(Context context, String accountType, String accountName) {
        this.context = context;
        this.accountType = accountType;
        this.accountName = accountName;
    }
}
