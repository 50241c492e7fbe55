// Part of the Places and Geocoder stand-ins (not Google code): reads the gazetteer data file
// gazetteer.csv (stubs/resources; name;country;latitude;longitude) and searches it by text or position.
package gazetteer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Gazetteer {

    public static final class Entry {
        public final String id;
        public final String name;
        public final String country;
        public final double latitude;
        public final double longitude;

        Entry(String name, String country, double latitude, double longitude) {
            this.id = "gazetteer:" + name + "," + country;
            this.name = name;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getFullText() {
            return name + ", " + country;
        }
    }

    private static List<Entry> entries;

    private Gazetteer() {}

    public static synchronized List<Entry> entries() {
        if (entries == null) {
            List<Entry> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Gazetteer.class.getResourceAsStream("/gazetteer.csv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] f = line.split(";");
                    list.add(new Entry(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3])));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read gazetteer.csv", e);
            }
            entries = Collections.unmodifiableList(list);
        }
        return entries;
    }

    public static Entry byId(String id) {
        for (Entry e : entries()) {
            if (e.id.equals(id)) return e;
        }
        return null;
    }

    /** Entries whose "name, country" contains the text, those whose name starts with it first. */
    public static List<Entry> search(String text) {
        String q = text.trim().toLowerCase(Locale.GERMAN);
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries()) {
            if (e.getFullText().toLowerCase(Locale.GERMAN).contains(q)) found.add(e);
        }
        found.sort(Comparator.<Entry, Boolean>comparing(e -> !e.name.toLowerCase(Locale.GERMAN).startsWith(q))
                .thenComparing(e -> e.name));
        return found;
    }

    /** Entries sorted by their distance from the position, nearest first. */
    public static List<Entry> nearest(double latitude, double longitude, int max) {
        List<Entry> sorted = new ArrayList<>(entries());
        double cosLat = Math.cos(Math.toRadians(latitude));
        sorted.sort(Comparator.comparingDouble(e -> Math.pow(e.latitude - latitude, 2)
                + Math.pow((e.longitude - longitude) * cosLat, 2)));
        return sorted.subList(0, Math.min(max, sorted.size()));
    }
}
