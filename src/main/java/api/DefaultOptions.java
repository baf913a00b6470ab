package api;

/** A client created without options. */
public final class DefaultOptions implements ClientOptions {
    public static final DefaultOptions NONE = new DefaultOptions();

    private DefaultOptions() {
    }
}
