/*
 * Stand-in for the Google Geocoding web service (which can't be had here): a small server on
 * loopback that answers /maps/api/geocode/json in the JSON form JSONGeocodingResults reads,
 * computed on every request from the places in places.tsv beside this file.
 *
 *   latlng=LAT,LNG          the places nearest that point (within 50 km), nearest first
 *   address=WORDS           the places whose address or name holds every word, case ignored
 *   bounds=SWLAT,SWLNG|NELAT,NELNG   with address=, only the places inside that box
 *
 * Nothing found answers ZERO_RESULTS; neither address nor latlng, INVALID_REQUEST.
 * Start: java -cp target/classes geocoding.GeocodingServer [port [places file]]
 * (A plain socket server: the JDK's HttpServer refuses the raw '|' that bounds= carries.)
 * The device's geocoder stand-in, DeviceGeocoder, finds its places with the same methods.
 */
package geocoding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeocodingServer {

  public static final String PATH = "/maps/api/geocode/json";
  /** At most this many places answer a latlng= request. */
  private static final int MAX_NEAREST = 5;
  /** A point farther than this from every place is in no place. */
  private static final double MAX_DISTANCE = 50000.0d/*[m]*/;

  /** One place: its types, position and address components, most specific first. */
  static final class Place {
    final String name;
    final String[] types;
    final double lat;
    final double lng;
    final String[][] components; // long name, short name, types (comma-separated)

    Place(String line) {
      String[] f = line.split("\t");
      name = f[0];
      types = f[1].split(",");
      lat = Double.parseDouble(f[2]);
      lng = Double.parseDouble(f[3]);
      String[] parts = f[4].split(";");
      components = new String[parts.length][];
      for (int i = 0; i < parts.length; i++) {
        String[] c = parts[i].split("\\|", -1);
        components[i] = new String[] {c[0], c[1].isEmpty() ? c[0] : c[1], c[2]};
      }
    }

    String formattedAddress() {
      StringBuilder sb = new StringBuilder();
      for (String[] c : components) {
        sb.append(sb.length() > 0 ? ", " : "").append(c[0]);
      }
      return sb.toString();
    }

    boolean isArea() {
      for (String t : types) {
        if (t.equals("locality") || t.equals("country") || t.startsWith("administrative_area") || t.equals("sublocality")) {
          return true;
        }
      }
      return false;
    }
  }

  private final List<Place> places = new ArrayList<Place>();
  private final ServerSocket server;

  public GeocodingServer(int port, Path data) throws IOException {
    places.addAll(read(data));
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
  }

  /** The places of a places file, a line each; empty and '#' lines are left out. */
  static List<Place> read(Path data) throws IOException {
    List<Place> places = new ArrayList<Place>();
    for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
      if (!line.isEmpty() && !line.startsWith("#")) {
        places.add(new Place(line));
      }
    }
    return places;
  }

  /** The places whose name or address holds every word, case ignored, inside the box if one is given. */
  static List<Place> named(List<Place> places, String address, double[] box) {
    String[] words = address.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
    List<Place> found = new ArrayList<Place>();
    for (Place p : places) {
      String text = (p.name + " " + p.formattedAddress()).toLowerCase(Locale.ROOT);
      boolean all = true;
      for (String w : words) {
        all &= text.contains(w);
      }
      if (all && (box == null || (p.lat >= box[0] && p.lng >= box[1] && p.lat <= box[2] && p.lng <= box[3]))) {
        found.add(p);
      }
    }
    return found;
  }

  /** The places nearest a point, nearest first, none farther than MAX_DISTANCE. */
  static List<Place> nearest(List<Place> places, double lat, double lng) {
    List<Place> found = new ArrayList<Place>();
    for (Place p : places) {
      if (distance(lat, lng, p.lat, p.lng) <= MAX_DISTANCE) {
        found.add(p);
      }
    }
    found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
    return found.subList(0, Math.min(MAX_NEAREST, found.size()));
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
    Path data = Paths.get(args.length > 1 ? args[1] : "stubs/geocoding/places.tsv");
    GeocodingServer s = new GeocodingServer(port, data);
    s.start();
    System.out.println("Geocoding stand-in: -D" + "mytools.geocoding.url=" + s.baseUrl());
  }

  public void start() {
    Thread accept = new Thread(() -> {
      while (!server.isClosed()) {
        try (Socket socket = server.accept()) {
          handle(socket);
        } catch (IOException e) {
          // closed, or a client that went away
        }
      }
    }, "geocoding-stand-in");
    accept.start();
  }

  public void stop() throws IOException {
    server.close();
  }

  /** What JSONGeocodingRequest's base URL setting takes to reach this server. */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getLocalPort() + PATH + "?";
  }

  /** One request a connection: GET PATH?QUERY, answered with the JSON. */
  private void handle(Socket socket) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
    String[] requestLine = String.valueOf(in.readLine()).split(" ");
    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
      // headers are not needed
    }
    String target = requestLine.length > 1 ? requestLine[1] : "";
    int q = target.indexOf('?');
    String path = q >= 0 ? target.substring(0, q) : target;
    Map<String, String> query = new HashMap<String, String>();
    if (q >= 0) {
      for (String pair : target.substring(q + 1).split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
      }
    }
    boolean found = path.equals(PATH);
    byte[] body = (found ? answer(query) : "Not Found").getBytes(StandardCharsets.UTF_8);
    OutputStream out = socket.getOutputStream();
    out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found")
        + "\r\nContent-Type: " + (found ? "application/json" : "text/plain") + "; charset=UTF-8"
        + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    out.write(body);
    out.flush();
  }

  String answer(Map<String, String> query) {
    List<Place> found;
    if (query.containsKey("address")) {
      double[] box = query.containsKey("bounds") ? numbers(query.get("bounds").replace('|', ',')) : null;
      found = named(places, query.get("address"), box);
    } else if (query.containsKey("latlng")) {
      double[] at = numbers(query.get("latlng"));
      found = nearest(places, at[0], at[1]);
    } else {
      return "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
    }
    if (found.isEmpty()) {
      return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
    }
    StringBuilder sb = new StringBuilder("{\"results\":[");
    for (int i = 0; i < found.size(); i++) {
      sb.append(i > 0 ? "," : "").append(result(found.get(i)));
    }
    return sb.append("],\"status\":\"OK\"}").toString();
  }

  private static String result(Place p) {
    StringBuilder sb = new StringBuilder("{\"address_components\":[");
    for (int i = 0; i < p.components.length; i++) {
      String[] c = p.components[i];
      sb.append(i > 0 ? "," : "").append("{\"long_name\":").append(quote(c[0]))
          .append(",\"short_name\":").append(quote(c[1])).append(",\"types\":").append(list(c[2].split(","))).append('}');
    }
    // An area's viewport is wider than a building's.
    double half = p.isArea() ? 0.02 : 0.0014;
    sb.append("],\"formatted_address\":").append(quote(p.formattedAddress()))
        .append(",\"geometry\":{\"location\":").append(latLng(p.lat, p.lng))
        .append(",\"location_type\":\"").append(p.isArea() ? "APPROXIMATE" : "ROOFTOP")
        .append("\",\"viewport\":{\"northeast\":").append(latLng(p.lat + half, p.lng + half))
        .append(",\"southwest\":").append(latLng(p.lat - half, p.lng - half))
        .append("}},\"types\":").append(list(p.types)).append('}');
    return sb.toString();
  }

  private static String latLng(double lat, double lng) {
    return "{\"lat\":" + lat + ",\"lng\":" + lng + "}";
  }

  private static String list(String[] items) {
    StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < items.length; i++) {
      sb.append(i > 0 ? "," : "").append(quote(items[i]));
    }
    return sb.append(']').toString();
  }

  private static String quote(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  private static double[] numbers(String csv) {
    String[] parts = csv.split(",");
    double[] d = new double[parts.length];
    for (int i = 0; i < parts.length; i++) {
      d[i] = Double.parseDouble(parts[i].trim());
    }
    return d;
  }

  /** Great-circle distance in metres. */
  private static double distance(double lat1, double lng1, double lat2, double lng2) {
    double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
    double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
        + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
    return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
  }
}
