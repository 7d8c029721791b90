package jp.gr.java_conf.yamato.android.mylocations;

/**
 *  デバッグフラグの管理
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
