package jp.gr.java_conf.yamato.android.mylocations;

/**
 * One operation over items that arrive by key, such as loader ids with their cursors.
 */
public interface UnitedItemsOperation<K, V> {
	/**
	 * Registers a key whose items this operation takes, and returns the operation to use for it.
	 */
	UnitedItemsOperation<K, V> register(K key);

	void operateItem(K key, V item);
}
