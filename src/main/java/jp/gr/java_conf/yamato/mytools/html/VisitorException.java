/*
 * A checked exception built from either a message or a wrapped cause, one per constructor.
 */
package jp.gr.java_conf.yamato.mytools.html;

/**
 * Visitorの訪問中の失敗を伝える例外。<br>
 */
public class VisitorException extends Exception {

    private static final long serialVersionUID = 1L;

    public VisitorException(String msg) {
        super(msg);
    }
    public VisitorException(Throwable cause) {
        super(cause);
    }
}
