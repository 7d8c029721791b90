/*
 * Builds a node tree by pulling tokens from a tokenizer and recursing into each new group node
 * through accept. currentTag and currentTagIndex hold the innermost open group and are saved and
 * restored around each recursion. A group ends on its matching close tag, or on a tag the rules
 * say implies that close, which is pushed back for the outer level to read.
 */
package jp.gr.java_conf.yamato.mytools.html;

/**
 * HTMLあるいはXHTMLテキストをノードツリーに変換するビジター
 */
public class ParseVisitor implements Visitor {
	
	/** 対象となるテキストを格納するトークナイザ */
	private HtmlTokenizer tokenizer;
	
	/** このビジターで用いられるルールテーブル */
	private ParseRules parseRules;
	
	/** 現在のタグ */
	private TagName currentTag;
	
	/** 現在のタグのトークナイザ内インデックス */
	private int currentTagIndex;
	
	/**
	 * コンストラクタ
	 * @param tk トークナイザ
	 * @param pr 解析ルール
	 */
	public ParseVisitor(HtmlTokenizer tk, ParseRules pr) {
		this.tokenizer = tk;
		this.parseRules = pr;
		this.currentTag = null;
		this.currentTagIndex = -1;
	}
	
	/**
	 * @see jp.gr.java_conf.yamato.mytools.html.Visitor#visit(jp.gr.java_conf.yamato.mytools.html.HtmlLeafNode)
	 */
	@Override
	public void visit(HtmlLeafNode hln) {
	}

	/**
	 * @see jp.gr.java_conf.yamato.mytools.html.Visitor#visit(jp.gr.java_conf.yamato.mytools.html.HtmlTreeNode)
	 */
	@Override
	public void visit(HtmlTreeNode htn)  throws VisitorException {
		while (tokenizer.hasNext()) {
			HtmlString elm = tokenizer.next();
			if (elm.isText()) { 
				HtmlLeafNode nd = new HtmlLeafNode(elm);
				htn.add(nd);
				continue;
			}
			TagName tag = elm.getTagName();
			
			if (currentTag != null) {
				if (tag.isCloseTag(currentTag)) {
					htn.setClose(elm);
					return;
				} else if (parseRules != null) {
					if (parseRules.isOmittableCloseTag(tag, currentTag)) {
						// 閉じタグが省略されたと判断し、トークナイザをひとつ戻して現在のノードの訪問を終える
						tokenizer.back();
						return;
					}
				}
			}
			
			if (parseRules != null && parseRules.isEnclosingTag(tag)) {
				TagName saveTag = this.currentTag;
				int saveTagIndex = this.currentTagIndex;
				this.currentTag = tag;
				// The index is kept only for the error message thrown when input ends inside this
				// group.
				this.currentTagIndex = tokenizer.getIndex();
				
				HtmlTreeNode nd = new HtmlTreeNode(elm);
				nd.accept(this);
				htn.add(nd);
				
				this.currentTag = saveTag;
				this.currentTagIndex = saveTagIndex;
			} else {
				HtmlLeafNode nd = new HtmlLeafNode(elm);
				htn.add(nd);
			}
		}
		
		// At the root currentTag is null, so the top-level call ends normally when tokens run out;
		// inside a group, running out is a parse error.
		if (currentTag != null) {
			throw new VisitorException(
					new HtmlParseException("parse failed at " + currentTagIndex + "(" + currentTag.toString() + ")",
							currentTag));
		}
	}

}
