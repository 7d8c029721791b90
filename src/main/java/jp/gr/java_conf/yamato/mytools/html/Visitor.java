package jp.gr.java_conf.yamato.mytools.html;

/**
 * HtmlNodeおよびそのdescendantを訪問するVisitorパターンのインタフェース。
 */
public interface Visitor {

	/**
	 * テキストノードを訪問する
	 * @param hln
	 * @throws VisitorException
	 */
	public abstract void visit(HtmlLeafNode hln) throws VisitorException;

	/**
	 * 対ノードを訪問する
	 * @param htn
	 * @throws VisitorException
	 */
	public abstract void visit(HtmlTreeNode htn) throws VisitorException;

}
