/*
 * Decodes HTML character references and offers static helpers over the package's parsing and
 * traversal classes. createRoot builds a tree from a string and retries with looser rules after
 * each parse failure. getTitle, createTextList and createTrimmedTextList walk such a tree with
 * visitors and return what the visitors collected. decodeHtml does not use the tree and relies
 * only on the entity table filled once in the static initializer. No instance state exists, and
 * that table is only read after class loading.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTML用便利ツール群
 *  
 */
public class HtmlTools {
	/**
	 * Maps entity names, without the leading '&' and trailing ';', to Unicode code points;
	 * decodeHtml looks keys up exactly as written, so matching is case-sensitive.
	 */
	private static Map<String, Integer> HTML_CONV_MAP = new HashMap<String, Integer>();
	static {
		// Case matters: Yuml and yuml are separate keys with different code points, as are Agrave
		// and agrave, so "&AGRAVE;" matches neither and stays literal.
		HTML_CONV_MAP.put("quot", 0x22);
		HTML_CONV_MAP.put("amp", 0x26);
		HTML_CONV_MAP.put("lt", 0x3c);
		HTML_CONV_MAP.put("gt", 0x3e);
		HTML_CONV_MAP.put("nbsp", 0xa0);
		HTML_CONV_MAP.put("iexcl", 0xa1);
		HTML_CONV_MAP.put("cent", 0xa2);
		HTML_CONV_MAP.put("pound", 0xa3);
		HTML_CONV_MAP.put("curren", 0xa4);
		HTML_CONV_MAP.put("yen", 0xa5);
		HTML_CONV_MAP.put("brvbar", 0xa6);
		HTML_CONV_MAP.put("sect", 0xa7);
		HTML_CONV_MAP.put("uml", 0xa8);
		HTML_CONV_MAP.put("copy", 0xa9);
		HTML_CONV_MAP.put("ordf", 0xaa);
		HTML_CONV_MAP.put("laquo", 0xab);
		HTML_CONV_MAP.put("not", 0xac);
		HTML_CONV_MAP.put("shy", 0xad);
		HTML_CONV_MAP.put("reg", 0xae);
		HTML_CONV_MAP.put("macr", 0xaf);
		HTML_CONV_MAP.put("deg", 0xb0);
		HTML_CONV_MAP.put("plusmn", 0xb1);
		HTML_CONV_MAP.put("sup2", 0xb2);
		HTML_CONV_MAP.put("sup3", 0xb3);
		HTML_CONV_MAP.put("acute", 0xb4);
		HTML_CONV_MAP.put("micro", 0xb5);
		HTML_CONV_MAP.put("para", 0xb6);
		HTML_CONV_MAP.put("middot", 0xb7);
		HTML_CONV_MAP.put("cedil", 0xb8);
		HTML_CONV_MAP.put("sup1", 0xb9);
		HTML_CONV_MAP.put("ordm", 0xba);
		HTML_CONV_MAP.put("raquo", 0xbb);
		HTML_CONV_MAP.put("frac14", 0xbc);
		HTML_CONV_MAP.put("frac12", 0xbd);
		HTML_CONV_MAP.put("frac34", 0xbe);
		HTML_CONV_MAP.put("iquest", 0xbf);
		HTML_CONV_MAP.put("Agrave", 0xc0);
		HTML_CONV_MAP.put("Aacute", 0xc1);
		HTML_CONV_MAP.put("Acirc", 0xc2);
		HTML_CONV_MAP.put("Atilde", 0xc3);
		HTML_CONV_MAP.put("Auml", 0xc4);
		HTML_CONV_MAP.put("Aring", 0xc5);
		HTML_CONV_MAP.put("AElig", 0xc6);
		HTML_CONV_MAP.put("Ccedil", 0xc7);
		HTML_CONV_MAP.put("Egrave", 0xc8);
		HTML_CONV_MAP.put("Eacute", 0xc9);
		HTML_CONV_MAP.put("Ecirc", 0xca);
		HTML_CONV_MAP.put("Euml", 0xcb);
		HTML_CONV_MAP.put("Igrave", 0xcc);
		HTML_CONV_MAP.put("Iacute", 0xcd);
		HTML_CONV_MAP.put("Icirc", 0xce);
		HTML_CONV_MAP.put("Iuml", 0xcf);
		HTML_CONV_MAP.put("ETH", 0xd0);
		HTML_CONV_MAP.put("Ntilde", 0xd1);
		HTML_CONV_MAP.put("Ograve", 0xd2);
		HTML_CONV_MAP.put("Oacute", 0xd3);
		HTML_CONV_MAP.put("Ocirc", 0xd4);
		HTML_CONV_MAP.put("Otilde", 0xd5);
		HTML_CONV_MAP.put("Ouml", 0xd6);
		HTML_CONV_MAP.put("times", 0xd7);
		HTML_CONV_MAP.put("Oslash", 0xd8);
		HTML_CONV_MAP.put("Ugrave", 0xd9);
		HTML_CONV_MAP.put("Uacute", 0xda);
		HTML_CONV_MAP.put("Ucirc", 0xdb);
		HTML_CONV_MAP.put("Uuml", 0xdc);
		HTML_CONV_MAP.put("Yacute", 0xdd);
		HTML_CONV_MAP.put("THORN", 0xde);
		HTML_CONV_MAP.put("szlig", 0xdf);
		HTML_CONV_MAP.put("agrave", 0xe0);
		HTML_CONV_MAP.put("aacute", 0xe1);
		HTML_CONV_MAP.put("acirc", 0xe2);
		HTML_CONV_MAP.put("atilde", 0xe3);
		HTML_CONV_MAP.put("auml", 0xe4);
		HTML_CONV_MAP.put("aring", 0xe5);
		HTML_CONV_MAP.put("aelig", 0xe6);
		HTML_CONV_MAP.put("ccedil", 0xe7);
		HTML_CONV_MAP.put("egrave", 0xe8);
		HTML_CONV_MAP.put("eacute", 0xe9);
		HTML_CONV_MAP.put("ecirc", 0xea);
		HTML_CONV_MAP.put("euml", 0xeb);
		HTML_CONV_MAP.put("igrave", 0xec);
		HTML_CONV_MAP.put("iacute", 0xed);
		HTML_CONV_MAP.put("icirc", 0xee);
		HTML_CONV_MAP.put("iuml", 0xef);
		HTML_CONV_MAP.put("eth", 0xf0);
		HTML_CONV_MAP.put("ntilde", 0xf1);
		HTML_CONV_MAP.put("ograve", 0xf2);
		HTML_CONV_MAP.put("oacute", 0xf3);
		HTML_CONV_MAP.put("ocirc", 0xf4);
		HTML_CONV_MAP.put("otilde", 0xf5);
		HTML_CONV_MAP.put("ouml", 0xf6);
		HTML_CONV_MAP.put("divide", 0xf7);
		HTML_CONV_MAP.put("oslash", 0xf8);
		HTML_CONV_MAP.put("ugrave", 0xf9);
		HTML_CONV_MAP.put("uacute", 0xfa);
		HTML_CONV_MAP.put("ucirc", 0xfb);
		HTML_CONV_MAP.put("uuml", 0xfc);
		HTML_CONV_MAP.put("yacute", 0xfd);
		HTML_CONV_MAP.put("thorn", 0xfe);
		HTML_CONV_MAP.put("yuml", 0xff);
		// From here on values exceed 0xff.
		HTML_CONV_MAP.put("OElig", 0x152);
		HTML_CONV_MAP.put("oelig", 0x153);
		HTML_CONV_MAP.put("Scaron", 0x160);
		HTML_CONV_MAP.put("scaron", 0x161);
		HTML_CONV_MAP.put("Yuml", 0x178);
		HTML_CONV_MAP.put("fnof", 0x192);
		HTML_CONV_MAP.put("circ", 0x2c6);
		HTML_CONV_MAP.put("tilde", 0x2dc);
		HTML_CONV_MAP.put("Alpha", 0x391);
		HTML_CONV_MAP.put("Beta", 0x392);
		HTML_CONV_MAP.put("Gamma", 0x393);
		HTML_CONV_MAP.put("Delta", 0x394);
		HTML_CONV_MAP.put("Epsilon", 0x395);
		HTML_CONV_MAP.put("Zeta", 0x396);
		HTML_CONV_MAP.put("Eta", 0x397);
		HTML_CONV_MAP.put("Theta", 0x398);
		HTML_CONV_MAP.put("Iota", 0x399);
		HTML_CONV_MAP.put("Kappa", 0x39a);
		HTML_CONV_MAP.put("Lambda", 0x39b);
		HTML_CONV_MAP.put("Mu", 0x39c);
		HTML_CONV_MAP.put("Nu", 0x39d);
		HTML_CONV_MAP.put("Xi", 0x39e);
		HTML_CONV_MAP.put("Omicron", 0x39f);
		HTML_CONV_MAP.put("Pi", 0x3a0);
		HTML_CONV_MAP.put("Rho", 0x3a1);
		HTML_CONV_MAP.put("Sigma", 0x3a3);
		HTML_CONV_MAP.put("Tau", 0x3a4);
		HTML_CONV_MAP.put("Upsilon", 0x3a5);
		HTML_CONV_MAP.put("Phi", 0x3a6);
		HTML_CONV_MAP.put("Chi", 0x3a7);
		HTML_CONV_MAP.put("Psi", 0x3a8);
		HTML_CONV_MAP.put("Omega", 0x3a9);
		HTML_CONV_MAP.put("alpha", 0x3b1);
		HTML_CONV_MAP.put("beta", 0x3b2);
		HTML_CONV_MAP.put("gamma", 0x3b3);
		HTML_CONV_MAP.put("delta", 0x3b4);
		HTML_CONV_MAP.put("epsilon", 0x3b5);
		HTML_CONV_MAP.put("zeta", 0x3b6);
		HTML_CONV_MAP.put("eta", 0x3b7);
		HTML_CONV_MAP.put("theta", 0x3b8);
		HTML_CONV_MAP.put("iota", 0x3b9);
		HTML_CONV_MAP.put("kappa", 0x3ba);
		HTML_CONV_MAP.put("lambda", 0x3bb);
		HTML_CONV_MAP.put("mu", 0x3bc);
		HTML_CONV_MAP.put("nu", 0x3bd);
		HTML_CONV_MAP.put("xi", 0x3be);
		HTML_CONV_MAP.put("omicron", 0x3bf);
		HTML_CONV_MAP.put("pi", 0x3c0);
		HTML_CONV_MAP.put("rho", 0x3c1);
		HTML_CONV_MAP.put("sigmaf", 0x3c2);
		HTML_CONV_MAP.put("sigma", 0x3c3);
		HTML_CONV_MAP.put("tau", 0x3c4);
		HTML_CONV_MAP.put("upsilon", 0x3c5);
		HTML_CONV_MAP.put("phi", 0x3c6);
		HTML_CONV_MAP.put("chi", 0x3c7);
		HTML_CONV_MAP.put("psi", 0x3c8);
		HTML_CONV_MAP.put("omega", 0x3c9);
		HTML_CONV_MAP.put("thetasym", 0x3d1);
		HTML_CONV_MAP.put("upsih", 0x3d2);
		HTML_CONV_MAP.put("piv", 0x3d6);
		HTML_CONV_MAP.put("ensp", 0x2002);
		HTML_CONV_MAP.put("emsp", 0x2003);
		HTML_CONV_MAP.put("thinsp", 0x2009);
		HTML_CONV_MAP.put("zwnj", 0x200c);
		HTML_CONV_MAP.put("zwj", 0x200d);
		HTML_CONV_MAP.put("lrm", 0x200e);
		HTML_CONV_MAP.put("rlm", 0x200f);
		HTML_CONV_MAP.put("ndash", 0x2013);
		HTML_CONV_MAP.put("mdash", 0x2014);
		HTML_CONV_MAP.put("lsquo", 0x2018);
		HTML_CONV_MAP.put("rsquo", 0x2019);
		HTML_CONV_MAP.put("sbquo", 0x201a);
		HTML_CONV_MAP.put("ldquo", 0x201c);
		HTML_CONV_MAP.put("rdquo", 0x201d);
		HTML_CONV_MAP.put("bdquo", 0x201e);
		HTML_CONV_MAP.put("dagger", 0x2020);
		HTML_CONV_MAP.put("Dagger", 0x2021);
		HTML_CONV_MAP.put("bull", 0x2022);
		HTML_CONV_MAP.put("hellip", 0x2026);
		HTML_CONV_MAP.put("permil", 0x2030);
		HTML_CONV_MAP.put("prime", 0x2032);
		HTML_CONV_MAP.put("Prime", 0x2033);
		HTML_CONV_MAP.put("lsaquo", 0x2039);
		HTML_CONV_MAP.put("rsaquo", 0x203a);
		HTML_CONV_MAP.put("oline", 0x203e);
		HTML_CONV_MAP.put("frasl", 0x2044);
		HTML_CONV_MAP.put("euro", 0x20ac);
		HTML_CONV_MAP.put("image", 0x2111);
		HTML_CONV_MAP.put("weierp", 0x2118);
		HTML_CONV_MAP.put("real", 0x211c);
		HTML_CONV_MAP.put("trade", 0x2122);
		HTML_CONV_MAP.put("alefsym", 0x2135);
		HTML_CONV_MAP.put("larr", 0x2190);
		HTML_CONV_MAP.put("uarr", 0x2191);
		HTML_CONV_MAP.put("rarr", 0x2192);
		HTML_CONV_MAP.put("darr", 0x2193);
		HTML_CONV_MAP.put("harr", 0x2194);
		HTML_CONV_MAP.put("crarr", 0x21b5);
		HTML_CONV_MAP.put("lArr", 0x21d0);
		HTML_CONV_MAP.put("uArr", 0x21d1);
		HTML_CONV_MAP.put("rArr", 0x21d2);
		HTML_CONV_MAP.put("dArr", 0x21d3);
		HTML_CONV_MAP.put("hArr", 0x21d4);
		HTML_CONV_MAP.put("forall", 0x2200);
		HTML_CONV_MAP.put("part", 0x2202);
		HTML_CONV_MAP.put("exist", 0x2203);
		HTML_CONV_MAP.put("empty", 0x2205);
		HTML_CONV_MAP.put("nabla", 0x2207);
		HTML_CONV_MAP.put("isin", 0x2208);
		HTML_CONV_MAP.put("notin", 0x2209);
		HTML_CONV_MAP.put("ni", 0x220b);
		HTML_CONV_MAP.put("prod", 0x220f);
		HTML_CONV_MAP.put("sum", 0x2211);
		HTML_CONV_MAP.put("minus", 0x2212);
		HTML_CONV_MAP.put("lowast", 0x2217);
		HTML_CONV_MAP.put("radic", 0x221a);
		HTML_CONV_MAP.put("prop", 0x221d);
		HTML_CONV_MAP.put("infin", 0x221e);
		HTML_CONV_MAP.put("ang", 0x2220);
		HTML_CONV_MAP.put("and", 0x2227);
		HTML_CONV_MAP.put("or", 0x2228);
		HTML_CONV_MAP.put("cap", 0x2229);
		HTML_CONV_MAP.put("cup", 0x222a);
		HTML_CONV_MAP.put("int", 0x222b);
		HTML_CONV_MAP.put("there4", 0x2234);
		HTML_CONV_MAP.put("sim", 0x223c);
		HTML_CONV_MAP.put("cong", 0x2245);
		HTML_CONV_MAP.put("asymp", 0x2248);
		HTML_CONV_MAP.put("ne", 0x2260);
		HTML_CONV_MAP.put("equiv", 0x2261);
		HTML_CONV_MAP.put("le", 0x2264);
		HTML_CONV_MAP.put("ge", 0x2265);
		HTML_CONV_MAP.put("sub", 0x2282);
		HTML_CONV_MAP.put("sup", 0x2283);
		HTML_CONV_MAP.put("nsub", 0x2284);
		HTML_CONV_MAP.put("sube", 0x2286);
		HTML_CONV_MAP.put("supe", 0x2287);
		HTML_CONV_MAP.put("oplus", 0x2295);
		HTML_CONV_MAP.put("otimes", 0x2297);
		HTML_CONV_MAP.put("perp", 0x22a5);
		HTML_CONV_MAP.put("sdot", 0x22c5);
		HTML_CONV_MAP.put("lceil", 0x2308);
		HTML_CONV_MAP.put("rceil", 0x2309);
		HTML_CONV_MAP.put("lfloor", 0x230a);
		HTML_CONV_MAP.put("rfloor", 0x230b);
		HTML_CONV_MAP.put("lang", 0x2329);
		HTML_CONV_MAP.put("rang", 0x232a);
		HTML_CONV_MAP.put("loz", 0x25ca);
		HTML_CONV_MAP.put("spades", 0x2660);
		HTML_CONV_MAP.put("clubs", 0x2663);
		HTML_CONV_MAP.put("hearts", 0x2665);
		HTML_CONV_MAP.put("diams", 0x2666);
	}

	/**
	 * HTML文字列をトークンの列に変換します。
	 * @param html HTML文字列
	 * @return HTMLをトークンに分解したList
	 */
	public static List<String> createTokens(String html) {
		// Tokenizing is delegated entirely to HtmlTagsSeparator; the result is whatever its
		// getList returns for this string.
		return new HtmlTagsSeparator(html).getList();
	}
	
	/**
	 * HTML文字列からHtmlTreeNodeを生成して返します。
	 * @param html HTML文字列
	 * @return HtmlTreeNodeオブジェクト
	 */
	public static HtmlTreeNode createRoot(String html) {
		// Same as the two-argument form, with ParseRules.DEFAULT_RULE as the completion rule.
		return createRoot(html, ParseRules.DEFAULT_RULE);
	}

	/**
	 * 補完規則を指定して、HTML文字列からHtmlTreeNodeを生成して返します。
	 * @param html HTML文字列
	 * @param rule 補完規則
	 * @return HtmlTreeNodeオブジェクト
	 */
	public static HtmlTreeNode createRoot(String html, int rule) {
		// The root carries synthetic <root> and </root> tags, so getHtml on the result wraps the
		// parsed markup in them.
		HtmlTreeNode node = new HtmlTreeNode();
		// One ParseRules object lives across all retries, so a rule removed after a failure stays
		// removed for every later attempt.
		ParseRules pr = new ParseRules(rule);
		// The loop ends only when a parse completes without VisitorException; each failed pass
		// drops one enclosing-tag rule and tries again.
		while (true) {
			try {
				// A new HtmlTokenizer and ParseVisitor are built on every pass, so each attempt
				// reads the html from its start under the current rules.
				node.accept(new ParseVisitor(new HtmlTokenizer(html), pr));
				return node;
			} catch (VisitorException e) {
				System.err.println(e.getMessage());
				// Every VisitorException reaching here must carry an HtmlParseException cause,
				// because it is cast directly; its tag name selects the rule removed before the
				// next pass.
				HtmlParseException hpe = (HtmlParseException)e.getCause();
				TagName tn = hpe.getTagName();
				pr.removeEnclosingTagInRule(tn);
			}
		}
	}

	/**
	 * ルートノードからtitle文字列を取得します。
	 * 取得できない場合は空文字列を返します。
	 * @param root ツリーのルート
	 * @return title文字列。取得できない場合は空文字列。
	 */
	public static String getTitle(HtmlNode root) {
		// Collects every node whose tag is TITLE; only the first in traversal order is used,
		// through its getText.
		FindVisitor fv = new FindTagNameVisitor(TagName.TITLE);
		try {
			root.accept(fv);
		} catch (VisitorException e) {
			// A traversal failure is only printed; the method still reads whatever the visitor
			// gathered before it stopped.
			e.printStackTrace();
		}
		List<HtmlNode> list = fv.getList();
		return list.size() > 0 ? list.get(0).getText() : ""; 
	}

	/**
	 * 全テキストを収集し、Listとして返します。
	 * @param root ルートノード
	 * @return テキストの列
	 */
	public static List<String> createTextList(HtmlNode root) {
		// Same traversal as createTrimmedTextList; the two differ only in which of the visitor's
		// lists is returned.
		FindAllTextVisitor ftv = new FindAllTextVisitor();
		try {
			root.accept(ftv);
		} catch (VisitorException e) {
			// As in getTitle, a traversal error is printed and the text gathered so far is still
			// returned.
			e.printStackTrace();
		}
		return ftv.getTextList();
	}

	/**
	 * 全テキストを収集し、空白文字列を除去し、Listとして返します。
	 * @param root ルートノード
	 * @return テキストの列
	 */
	public static List<String> createTrimmedTextList(HtmlNode root) {
		FindAllTextVisitor ftv = new FindAllTextVisitor();
		try {
			root.accept(ftv);
		} catch (VisitorException e) {
			e.printStackTrace();
		}
		return ftv.getTrimmedTextList();
	}
	
	/**
	 * &#XXXX;形式の文字表現をプレーンテキストに変換して返します。
	 * @param str HTML文字列
	 * @return 文字コードへ最大限に変換した文字列
	 */
	public static String decodeHtml(String str) {
		// Decodes named entities from HTML_CONV_MAP plus decimal and hex references. Examples:
		// "&lt;b&gt;" becomes "<b>", and "&#65;" and "&#x41;" both become "A". Anything that
		// cannot be decoded is copied as is. A null str throws NullPointerException; an empty str
		// gives "".
		StringBuilder sb = new StringBuilder();
		// Walks the input one char at a time; after a successful decode the index jumps to the
		// ';', so the loop's increment resumes just past the reference.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '&') {
				boolean conv = false;
				int cint = 0;
				// Looks for the next ';' anywhere after i, not just at the end of a name. For "&a
				// &amp;" the first '&' sees sub "a &amp", which matches nothing, so that '&' is
				// copied literally and the second '&' still decodes.
				int si = str.indexOf(';', i);
				// Requires at least one char between '&' and ';': "&;" and an '&' with no later
				// ';' (si is -1) both fall through, and the '&' is copied.
				if (si > i + 1) {
					String sub = str.substring(i + 1, si);
					// The named table is checked first, so a numeric form is tried only when the
					// whole text between '&' and ';' is not a key.
					Integer intobj = HTML_CONV_MAP.get(sub);
					if (intobj != null) {
						cint = intobj;
						conv = true;
					} else if (sub.charAt(0) == '#' && sub.length() > 1) {
						if (sub.charAt(1) == 'x' || sub.charAt(1) == 'X') {
							// "&#x;" has nothing after the x, so it is left as text.
							if (sub.length() > 2) {
								String s = sub.substring(2);
								try {
									// parseInt accepts a sign: "&#x-41;" parses to -65, which the
									// code point check rejects, so it stays literal; digits beyond
									// int range throw and are left as text the same way.
									cint = Integer.parseInt(s, 16);
									conv = true;
								} catch (NumberFormatException e) {
								}
							}
						} else {
							if (sub.length() > 1) {
								String sub2 = sub.substring(1);
								try {
									// Decimal form: "&#+65;" also parses, to 65, and decodes as
									// "A", while "&#65x;" throws NumberFormatException and is left
									// as text.
									cint = Integer.parseInt(sub2);
									conv = true;
								} catch (NumberFormatException e) {
								}
							}
						}
					}
				}
				// isValidCodePoint allows 0 to 0x10FFFF, so "&#1114112;" (0x110000) is copied
				// unchanged; a value above 0xFFFF such as "&#x10000;" is written by
				// appendCodePoint as a surrogate pair of two chars.
				if (conv && Character.isValidCodePoint(cint)) {
					sb.appendCodePoint(cint);
					i = si;
				} else {
					// Only the '&' is appended here; the chars after it are handled by later
					// iterations, so "&#xZZ;" comes out unchanged char by char.
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
