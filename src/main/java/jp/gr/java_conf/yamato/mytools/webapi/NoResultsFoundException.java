/*
 * A checked exception that is not an IOException, built from either a message or a wrapped cause.
 */
package jp.gr.java_conf.yamato.mytools.webapi;

/**
 * Web APIの結果がない場合の例外。<br>
 */
public class NoResultsFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoResultsFoundException(String msg) {
		super(msg);
	}
	public NoResultsFoundException(Throwable cause) {
		super(cause);
	}
}
