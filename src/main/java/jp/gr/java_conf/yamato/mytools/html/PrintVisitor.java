/*
 * Writes a node tree to a Writer, one token per line: a group's opening token, then its children
 * one indentString deeper, then its close token back at the group's own indent. Recursion runs
 * through each child's accept, and the indent field is saved and restored around the children.
 * IOExceptions are wrapped in VisitorException, and flush and close only delegate to the writer.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * HTMLノードツリーを表示する訪問者
 */
public class PrintVisitor implements Visitor {
	
	/** 改行文字 */
	private final String LS = System.getProperty("line.separator");
	
	/** 変換結果を受け取るWriter */
	private Writer writer;
	
	/** 階層構造を示すインデント文字列 */
	private String indentString;
	
	/** 現在のインデント文字列 */
	private String indent;
	
	/**
	 * コンストラクタ
	 * @param w 出力先
	 */
	public PrintVisitor(Writer w) {
		this.writer = w;
		// With this constructor the indent step is empty, so every line starts at column zero
		// whatever its depth.
		this.indentString = "";
		this.indent = "";
	}
	
	/**
	 * コンストラクタ
	 * @param w 出力先
	 * @param indStr 1階層分のインデント文字列
	 */
	public PrintVisitor(Writer w, String indStr) {
		this.writer = w;
		this.indentString = indStr;
		this.indent = "";
	}
	
	/** 
	 * @see jp.gr.java_conf.yamato.mytools.html.Visitor#visit(jp.gr.java_conf.yamato.mytools.html.HtmlLeafNode)
	 */
	@Override
	public void visit(HtmlLeafNode hln) throws VisitorException {
		try {
			writer.write(indent + hln.toString() + LS);
		} catch (IOException e) {
			throw new VisitorException(e);
		}
	}

	/** 
	 * @see jp.gr.java_conf.yamato.mytools.html.Visitor#visit(jp.gr.java_conf.yamato.mytools.html.HtmlTreeNode)
	 */
	@Override
	public void visit(HtmlTreeNode htn) throws VisitorException {
		try {
			writer.write(indent + htn.toString() + LS);
			String saveIndent = indent;
			indent = indent + indentString;
			Iterator<HtmlNode> it = htn.iterator();
			while (it.hasNext()) {
				HtmlNode nd = it.next();
				nd.accept(this);	
			} 
			// Restoring before the close line puts it level with its opening line; a node whose
			// close is null gets no closing line at all.
			indent = saveIndent;
			HtmlString close = htn.getClose();
			if (close != null) {
				writer.write(indent + close + LS);
			}
		} catch (IOException e) {
			throw new VisitorException(e);
		}
	}

	/**
	 * 出力先Writerのflush呼び出し
	 * @throws IOException
	 */
	public void flush() throws IOException {
		this.writer.flush();
	}
	
	/**
	 * 出力先Writerのclose呼び出し
	 * @throws IOException
	 */
	public void close() throws IOException {
		this.writer.close();
	}
}
