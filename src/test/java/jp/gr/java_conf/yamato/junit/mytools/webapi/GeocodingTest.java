/*
 * Runs the library's geocoding client against GeocodingServer, which answers from a places file.
 * The server's base URL goes into the system property that JSONGeocodingRequest reads, so every
 * request built here reaches it. After the tests, the property is cleared and the server stopped.
 * The tests cover address, bounded and reverse lookups through GeocodingHelper, the builder with
 * execute, and AddressSpec's composing of components, which needs no server.
 */
package jp.gr.java_conf.yamato.junit.mytools.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Paths;

import jp.gr.java_conf.yamato.mytools.webapi.NoResultsFoundException;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.AddressComponent;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.AddressSpec;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Bounds;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingHelper;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.GeocodingResults;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.JSONGeocodingRequest;
import jp.gr.java_conf.yamato.mytools.webapi.geocoding.Location;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import geocoding.GeocodingServer;

/**
 * The library's geocoding client against the web service's stand-in, started on a free loopback
 * port and pointed at by JSONGeocodingRequest's base URL setting.
 */
public class GeocodingTest {

	private static GeocodingServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The path is relative, so it resolves against the working directory, and the tests must
		// run from the project folder.
		server = new GeocodingServer(0, Paths.get("stubs/geocoding/places.tsv"));
		server.start();
		// This is cleared in stopServer, so nothing later in the same JVM keeps using this
		// server's address.
		System.setProperty(JSONGeocodingRequest.BASE_REQUEST_PROPERTY, server.baseUrl());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		System.clearProperty(JSONGeocodingRequest.BASE_REQUEST_PROPERTY);
		server.stop();
	}

	@Test
	public void helperFindsByAddressWithinBoundsAndByPosition() {
		GeocodingHelper helper = GeocodingHelper.getInstance();
		assertTrue(helper.request("station marunouchi", false));
		// The address goes into the query right after the base URL, with its spaces as plus signs.
		assertTrue(helper.getURL().toString().startsWith(server.baseUrl() + "address=station+marunouchi"));
		assertEquals(1, helper.getResultCount());
		assertEquals("Tokyo Station, 1 Chome Marunouchi, Chiyoda, Tokyo, Japan", helper.getFormattedAddress(0));
		assertEquals(35.6812, helper.getGeometry(0).location.lat, 1e-9);

		// Every word must match, and only within the box: one of Malta's many streets ("triq").
		helper = GeocodingHelper.getInstance();
		// The box spans 0.004 degrees of latitude (35.896 to 35.90) by 0.02 of longitude (14.50 to
		// 14.52).
		helper.request("triq malta", new Bounds(new Location(35.896, 14.50), new Location(35.90, 14.52)), false);
		assertEquals(1, helper.getResultCount());
		assertEquals("St John's Co-Cathedral", helper.getFormattedAddress(0).split(",")[0]);

		helper = GeocodingHelper.getInstance();
		// This is a reverse lookup: the first result is the locality, marked APPROXIMATE, and
		// nearby places follow, five results in all.
		helper.request(new Location(35.8949401, 14.4897742), false);
		assertEquals("Msida, Malta", helper.getFormattedAddress(0));
		assertEquals("APPROXIMATE", helper.getGeometry(0).locationType);
		assertEquals("Msida Yacht Marina", helper.getFormattedAddress(1).split(",")[0]);
		assertEquals(5, helper.getResultCount());

		// Nothing found: no results, no exception.
		helper = GeocodingHelper.getInstance();
		// request still returns true when nothing matches; only the count shows the miss.
		assertTrue(helper.request("Atlantis", false));
		assertEquals(0, helper.getResultCount());
	}

	@Test
	public void executeReadsTheResultsAndRefusesAnEmptyAnswer() throws Exception {
		// Used directly, the builder returns the parsed results, here three for Valletta in
		// English.
		GeocodingResults results = JSONGeocodingRequest.getBuilder().setAddress("Valletta").setLanguage("en").build().execute();
		assertEquals(3, results.count());
		assertEquals("locality", results.getTypes(0)[0]);
		assertEquals("VLT", results.getAddressComponents(0)[0].shortName);
		assertEquals(35.9189, results.getGeometry(0).viewport.northeast.lat, 1e-9);
		try {
			// Unlike the helper, execute throws NoResultsFoundException on an empty answer, with
			// the service's status as the message.
			JSONGeocodingRequest.getBuilder().setAddress("Atlantis").build().execute();
			fail();
		} catch (NoResultsFoundException e) {
			assertEquals("ZERO_RESULTS", e.getMessage());
		}
	}

	@Test
	public void addressSpecComposesFromComponents() {
		AddressComponent[] components = {
			new AddressComponent("1", "1", new String[] {"street_number"}),
			new AddressComponent("Main Street", "Main St", new String[] {"route"}),
			new AddressComponent("Springfield", "SPR", new String[] {"locality", "political"}),
			new AddressComponent("United States", "US", new String[] {"country", "political"}),
		};
		// With default settings, the long names are joined in their given order with no separator.
		assertEquals("1Main StreetSpringfieldUnited States", AddressSpec.getBuilder().build().compose(components));
		AddressSpec spec = AddressSpec.getBuilder()
			.setOrder(AddressSpec.ORDER_REVERSE)
			.setExcludingTypes("country")
			.setGroups(new AddressSpec.TypeGroup[] {new AddressSpec.TypeGroup(new String[] {"street_number", "route"}, " ")})
			.build();
		// After the order is reversed and the country dropped, Springfield comes first; the group
		// joins street number and route with a space and keeps its own order, street number first.
		assertEquals("Springfield1 Main Street", spec.compose(components));
	}
}
