/*
 * Builds, from one of four built-in string tables chosen by an int, a set of tags that open a
 * nested group and a map from each such tag to the tags that end it implicitly. In each table row
 * the first entry is the opening tag, and any further entries are tags whose arrival means that
 * tag's close was left out; a leading slash marks a close tag. ParseVisitor calls isEnclosingTag
 * to decide whether to descend and isOmittableCloseTag to decide whether to end the current group.
 * setEnclosingTags replaces both collections, and removeEnclosingTagInRule can drop one group
 * afterwards.
 */
package jp.gr.java_conf.yamato.mytools.html;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * HTMLの解析に使用するルール。
 */
public class ParseRules {

	/** デフォルトルール */
	public static int DEFAULT_RULE = 0;
	
	/** 空のルール */
	public static int MINIMUM_RULE = 1;
	
	/** noscript、script、style、titleのみを対象とするルール */
	public static int TITLE_META_RULE = 2;
	
	/** テーブル用ルール */
	public static int TABLE_RULE = 10;
	
	/**
	 * A row of one name opens a group that ends only on its own close tag, or ParseVisitor fails
	 * when input runs out inside it. In longer rows, for example, "p","p" lets a new p end an open
	 * p, and the li row ends an li on another li or on the close of dir, menu, ol or ul.
	 */
	private static final String[][] DEFAULT = {
			{"a"},
			{"abbr"},
			{"acronym"},
			{"address"},
			{"applet"},
			{"article"},
			{"aside"},
			{"audio"},
			{"b"},
			{"bdi"},
			{"bdo"},
			{"big"},
			{"blink"},
			{"blockquote"},
			{"body"},
			{"button"},
			{"canvas"},
			{"caption"},
			{"center"},
			{"cite"},
			{"code"},
			{"colgroup", "/table", "caption", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr"}, 
			{"command"},
			{"comment"},
			{"datalist"},
			{"dd", "/dl", "dt", "dd"},
			{"del"},
			{"details"},
			{"dfn"},
			{"dir"},
			{"div"},
			{"dl"},
			{"dt", "/dl", "dt", "dd"},
			{"em"},
			{"fieldset"},
			{"figcaption"},
			{"figure"},
			{"font"},
			{"footer"},
			{"form"},
			{"frameset"},
			{"h1"},
			{"h2"},
			{"h3"},
			{"h4"},
			{"h5"},
			{"h6"},
			{"head"},
			{"header"},
			{"hgroup"},
			{"html"},
			{"i"},
			{"iframe"},
			{"ilayer"},
			{"ins"},
			{"kbd"},
			{"label"},
			{"layer"},
			{"legend"},
			{"li", "/dir", "/menu", "/ol", "/ul", "li"},
			{"listing"},
			{"map"},
			{"mark"},
			{"marquee"},
			{"menu"},
			{"meter"},
			{"multicol"},
			{"nav"},
			{"nobr"},
			{"noembed"},
			{"noframes"},
			{"nolayer"},
			{"noscript"},
			{"object"},
			{"ol"},
			{"optgroup"},
			{"option", "/select", "optgroup", "/optgroup", "option"},
			{"output"},
			{"p", "p"},
			{"pre"},
			{"progress"},
			{"q"},
			{"rb", "/ruby", "rb", "rbc", "/rbc", "rp", "rt", "rtc"},
			{"rbc", "/ruby", "rbc", "rp", "rt", "rtc"},
			{"rp", "/ruby", "rb", "rbc", "rp", "rt", "rtc"},
			{"rt", "/ruby", "rb", "rbc", "rp", "rt", "rtc", "/rtc"},
			{"rtc", "/ruby", "rb", "rbc", "rp", "rtc"},
			{"ruby"},
			{"s"},
			{"samp"},
			{"script"},
			{"section"},
			{"select"},
			{"server"},
			{"small"},
			{"span"},
			{"strike"},
			{"strong"},
			{"style"},
			{"sub"},
			{"summary"},
			{"sup"},
			{"table"},
			{"tbody", "/table", "caption", "col", "colgroup", "thead", "tbody", "tfoot"},
			{"td", "/table", "caption", "col", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr", "/tr", "th", "td"},
			{"textarea"},
			{"tfoot", "/table", "caption", "col", "colgroup", "thead", "tbody", "tfoot"},
			{"th", "/table", "caption", "col", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr", "/tr", "th", "td"},
			{"thead", "/table", "caption", "col", "colgroup", "thead", "tbody", "tfoot"},
			{"time"},
			{"title"},
			{"tr", "/table", "caption", "col", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr"}, 
			{"tt"},
			{"u"},
			{"ul"},
			{"var"},
			{"video"},
			{"xmp"},
	};
	
	/** 空のルール */
	public static final String[][] MINIMUM = { new String[0] };
	
	/** noscript、script、style、titleのみを対象とするルール */
	public static final String[][] TITLE_META = {
			{"noscript"},
			{"script"},
			{"style"},
			{"title"},
	};
	
	/** テーブル解析用ルール */
	public static final String[][] TABLE = {
			{"caption"}, 
			{"colgroup", "/table", "caption", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr"}, 
			{"table"}, 
			{"tbody", "/table", "caption", "col", "colgroup", "thead", "tbody", "tfoot"},
			{"td", "/table", "caption", "col", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr", "/tr", "th", "td"},
			{"tfoot", "/table", "caption", "col", "colgroup", "thead", "tbody", "tfoot"},
			{"th", "/table", "caption", "col", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr", "/tr", "th", "td"},
			{"thead", "/table", "caption", "col", "colgroup", "thead", "tbody", "tfoot"},
			{"tr", "/table", "caption", "col", "colgroup", "thead", "/thead", "tbody", "/tbody", "tfoot", "/tfoot", "tr"}, 
			{"tt"},
			{"script"},
			{"style"},
	};
	
	/** 対象グループ格納用 */
	private Set<TagName> enclosingTagSet;
	
	/** １つのグループ先頭と対応する閉じタグセットのマップ */
	private Map<TagName, Set<TagName>> omittableCloseTagsMap;

	/**
	 * ルール番号に対応するタグ規則の2次元配列を返す
	 * @param rule ルール番号
	 * @return タグ規則
	 */
	private static synchronized String[][] getTagRules(int rule) {
		String[][] ss;
		// The labels are literals equal to MINIMUM_RULE, TITLE_META_RULE and TABLE_RULE, because
		// non-final fields cannot be case labels; any other number, 0 included, selects DEFAULT.
		switch(rule) {
		case 1: ss = MINIMUM;
			break;
		case 2: ss = TITLE_META;
			break;
		case 10: ss = TABLE;
			break;
		default: ss = DEFAULT;
			break;
		}
		return ss;
	}
	
	/**
	 * コンストラクタ
	 * @param rule ルール番号
	 */
	public ParseRules(int rule) {
		// The chosen table is static and shared; setEnclosingTags only reads it and fills
		// per-instance collections, so removals on one instance do not reach others.
		String[][] tags = getTagRules(rule);
		enclosingTagSet = new HashSet<TagName>();
		omittableCloseTagsMap = new HashMap<TagName, Set<TagName>>();
		setEnclosingTags(tags);
	}
	
	/**
	 * 対象タグ名のセットを設定する。
	 * @param tags 対象とするタググループに所属するタグを囲むタグの先頭および終端を格納する2次元配列
	 */
	public void setEnclosingTags(String[][] tags) {
		// Clearing first makes each call a full replacement, not a merge.
		enclosingTagSet.clear();
		omittableCloseTagsMap.clear();
		for (String[] ss: tags) {
			// An empty row, like the single row of MINIMUM, is skipped, so that rule leaves both
			// collections empty and no tag opens a group.
			if (ss.length > 0) {
				TagName tn = TagName.get(ss[0]);
				enclosingTagSet.add(tn);
				// Only rows with followers get a map entry; with no entry, isOmittableCloseTag
				// returns false.
				if (ss.length > 1) {
					HashSet<TagName> otns = new HashSet<TagName>();
					for (int i = 1; i < ss.length; i++) {
						// TagName.get lowercases and pools names, so entries match incoming tags
						// by the shared instance whatever their case.
						otns.add(TagName.get(ss[i]));
					}
					omittableCloseTagsMap.put(tn, otns);
				}
			}
		}
	}
	
	/**
	 * 指定されたタグを含むグループを無視するよう、ルールから除外する
	 * @param tn 除外するタググループの先頭を表すタグ
	 */
	public void removeEnclosingTagInRule(TagName tn) {
		// Dropping both the membership and the implicit closers makes ParseVisitor treat this tag
		// as a plain leaf.
		enclosingTagSet.remove(tn);
		omittableCloseTagsMap.remove(tn);
	}
	
	/**
	  * 指定されたタグ名がグループの先頭となる条件を満たすかどうかを調べる。
	  * @param tagname 先頭となるタグ名の判定対象
	  * @return 先頭となればtrue以外はfalse
	  */
	public boolean isEnclosingTag(TagName tagname) {
		return enclosingTagSet.contains(tagname);
	}
	
	/**
	 * 
	 * @param tagname 対象のタグ
	 * @param target 判定対象
	 * @return targetに対してtagnameが閉じタグ補完の対象かどうか
	 */
	public boolean isOmittableCloseTag(TagName tagname, TagName target) {
		// The key is the open tag, not the incoming one: under DEFAULT, (li, li) and (/ul, li)
		// give true, while (li, ul) gives false because ul has no entry.
		Set<TagName> set = omittableCloseTagsMap.get(target);
		return set != null ? set.contains(tagname) : false;
	}

}
