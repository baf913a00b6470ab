package api;

/** Options that a Play services client is created with. */
public interface ClientOptions {
}
