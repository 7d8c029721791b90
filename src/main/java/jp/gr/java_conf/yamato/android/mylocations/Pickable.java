package jp.gr.java_conf.yamato.android.mylocations;

/**
 * Hands out objects by key, such as the host's state objects by class name.
 */
public interface Pickable {
	Object pickObject(String key);
}
