package barcode;

import api.ModuleApi;

/** The code scanner module of Play services: its scanning activity in com.google.android.gms. */
public final class ScannerModule {
    public static final ModuleApi API = new ModuleApi("com.google.android.gms",
            "com.google.android.gms.codescanner.ScannerActivity");

    private ScannerModule() {
    }
}
