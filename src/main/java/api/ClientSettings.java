package api;

/** Settings of a Play services client; the scanner uses the default ones. */
public final class ClientSettings {
    public static final ClientSettings DEFAULT = new ClientSettings();

    private ClientSettings() {
    }
}
