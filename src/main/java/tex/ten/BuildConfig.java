package tex.ten;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
