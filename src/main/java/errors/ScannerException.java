package errors;

/** A scan that could not run, with its status code. */
public class ScannerException extends Exception {
    public final int code;

    public ScannerException(String message, int code) {
        super(message);
        this.code = code;
    }
}
