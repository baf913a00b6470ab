package tasks;

/** Where task callbacks run. */
public final class CallbackExecutors {
    public static final MainExecutor MAIN = new MainExecutor();

    private CallbackExecutors() {
    }
}
