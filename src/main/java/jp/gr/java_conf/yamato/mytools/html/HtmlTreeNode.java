/*
 * Holds one element of a parsed HTML tree: the opening tag kept by the superclass, an ordered list
 * of child nodes and an optional closing tag. getHtml rebuilds markup by recursing into the
 * children between the two tags, while getText and getNormalText join only the children's results.
 * add links each child back to this node as its parent, and accept passes this node to the
 * visitor's visit method.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * HTML文書を木構造で保持するクラスです。
 *  
 */
public class HtmlTreeNode extends HtmlNode {
	/**
	 * HTMLノード群を保持するArrayList
	 */
	private ArrayList<HtmlNode> htmlNodeList = new ArrayList<HtmlNode>();

	/**
	 * 閉じタグ
	 */
	private HtmlString close;

	/**
	 * コンストラクタ
	 * @param hs 開くタグ
	 */
	public HtmlTreeNode(HtmlString hs) {
		super(hs);
		// Starts without a closing tag; until setClose is called, getHtml emits only the opening
		// tag and the children.
		close = null;
	}

	/**
	 * ルートノード用に特化したコンストラクタ。
	 */
	public HtmlTreeNode() {
		super(new HtmlString("<root>"));
		close = new HtmlString("</root>");
	}

	/**
	 * 閉じタグを設定します。
	 * @param hn 閉じタグのHtmlString
	 */
	public void setClose(HtmlString hn) {
		close = hn;
	}

	/**
	 * 閉じタグを返します。
	 * @return 閉じタグのHTML
	 */
	public HtmlString getClose() {
		return close;
	}

	/**
	 * HtmlNodeの追加を行います。
	 * @param hn 追加するHtmlNode
	 */
	public void add(HtmlNode hn) {
		hn.setParent(this);
		// Children keep insertion order, which getHtml, getText and getNormalText all follow.
		htmlNodeList.add(hn);
	}
	
	/**
	 * 子ノードを走査するイテレータを返します。
	 * @return 子ノードを走査するイテレータ
	 */
	public Iterator<HtmlNode> iterator() {
		return htmlNodeList.iterator();
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.yamato.mytools.html.HtmlNode#getHtml()
	 */
	@Override
	public String getHtml() {
		StringBuilder sb = new StringBuilder();
		sb.append(htmlString.getHtml());
		for (Iterator<HtmlNode> it = iterator(); it.hasNext();) {
			sb.append(it.next().getHtml());
		}
		if (close != null) {
			sb.append(close.getHtml());
		}
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see jp.gr.java_conf.yamato.mytools.html.HtmlNode#getText()
	 */
	@Override
	public String getText() {
		StringBuilder sb = new StringBuilder();
		// The opening and closing tags are left out and only children contribute, so an element
		// with no children yields "".
		for (Iterator<HtmlNode> it = iterator(); it.hasNext();) {
			sb.append(it.next().getText());
		}
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.yamato.mytools.html.HtmlNode#getNormalText()
	 */
	@Override
	public String getNormalText() {
		StringBuilder sb = new StringBuilder();
		for (Iterator<HtmlNode> it = iterator(); it.hasNext();) {
			sb.append(it.next().getNormalText());
		}
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see jp.gr.java_conf.yamato.mytools.html.HtmlNode#accept(jp.gr.java_conf.yamato.mytools.html.Visitor)
	 */
	@Override
	public void accept(Visitor v) throws VisitorException {
		v.visit(this);
	}
}
