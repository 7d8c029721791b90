/*
 * An IOException carrying only a message, so any code that catches IOException also catches it.
 */
package jp.gr.java_conf.yamato.mytools.webapi;

import java.io.IOException;

/**
 * Web APIのサーバが正常な応答を返さなかった場合の例外。<br>
 */
public class ConnectionException extends IOException {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String msg) {
		super(msg);
	}
}
