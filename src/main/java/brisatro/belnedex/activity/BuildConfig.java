package brisatro.belnedex.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
