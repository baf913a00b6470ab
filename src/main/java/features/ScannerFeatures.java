package features;

import services.ServiceFeature;

/** Features of Play services that the code scanner needs. */
public final class ScannerFeatures {
    public static final ServiceFeature SCANNER = new ServiceFeature("code_scanner", 1);

    private ScannerFeatures() {
    }
}
