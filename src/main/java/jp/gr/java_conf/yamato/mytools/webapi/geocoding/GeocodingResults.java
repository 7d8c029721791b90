/*
 * Read access to a geocoding response: raw text, result count, and per-index address parts, types,
 * formatted address and geometry.
 */
package jp.gr.java_conf.yamato.mytools.webapi.geocoding;

public interface GeocodingResults {
	public String getText();
	public int count();
	public AddressComponent[] getAddressComponents(int index);
	public String[] getTypes(int index);
	public String getFormattedAddress(int index);
	public Geometry getGeometry(int index);
}
