/*
 * Joins address parts and picks the first result's address.
 */
package jp.gr.java_conf.yamato.android.mylocations.geocoding;

import java.util.List;

public class GeocodingTools {

	public static String composeAddress(String[] inArray,
											 String delimiter,
											 int omitHead,
											 int omitTail) {
		StringBuilder sb = new StringBuilder();
		// For example, parts A,B,C,D with delimiter "/", head 1 and tail 1 append "B/C/", and the
		// return then cuts the last delimiter to give "B/C"; if nothing is appended the result is
		// "".
		for (int i = omitHead; i < inArray.length - omitTail; i++) {
			sb.append(inArray[i]);
			sb.append(delimiter);
		}
		return sb.length() > 0 ?
      sb.toString().substring(0, sb.length() - delimiter.length())
			: "";
	}

	public static String chooseTopAddress(List<SimpleAddress> addresses) {
		return addresses != null && addresses.size() > 0 ? addresses.get(0).address : "";
	}

}
