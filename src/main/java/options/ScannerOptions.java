package options;

/** What the code scanner looks for: barcode formats (0 is all of them) and two switches. */
public class ScannerOptions {
    public final int formats;
    public final boolean allowManualInput;
    public final boolean enableAutoZoom;

    public ScannerOptions(int formats, boolean allowManualInput, boolean enableAutoZoom) {
        this.formats = formats;
        this.allowManualInput = allowManualInput;
        this.enableAutoZoom = enableAutoZoom;
    }
}
