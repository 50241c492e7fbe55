/*
 * Stand-in for the weather web service (.../app_interface/wetterservice2015/), which cannot be reached
 * here. It answers GetWeatherData, GetAnimationData, GetWarnedRegions and SetLocationList in the JSON
 * shapes of the app's data objects. Forecasts are computed from the coordinates and the date. It also
 * serves the pictures and animation files that its answers name (small plain PNG images).
 * Start: java -cp target/classes standin.weatherserver.WeatherServer <port>   (loopback only)
 */
package standin.weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class WeatherServer {
    public static final String PATH = "/app_interface/wetterservice2015/";
    private static final int DAYS = 7;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter VALID = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] DIRECTIONS = {"N", "NO", "O", "SO", "S", "SW", "W", "NW"};
    private static final String[] DIRECTION_NAMES = {"Nord", "Nordost", "Ost", "Südost", "Süd", "Südwest", "West", "Nordwest"};
    /** District seats: name, state, lat, lng, ski area nearby (or null). */
    private static final Object[][] DISTRICTS = {
            {"Wien", "Wien", 48.21, 16.37, null}, {"St. Pölten", "Niederösterreich", 48.20, 15.62, null},
            {"Linz", "Oberösterreich", 48.31, 14.29, null}, {"Salzburg", "Salzburg", 47.80, 13.04, "Gaisberg"},
            {"Zell am See", "Salzburg", 47.32, 12.80, "Schmittenhöhe"}, {"Innsbruck", "Tirol", 47.27, 11.39, "Nordkette"},
            {"Lienz", "Tirol", 46.83, 12.77, "Hochstein"}, {"Bregenz", "Vorarlberg", 47.50, 9.75, "Pfänder"},
            {"Klagenfurt", "Kärnten", 46.62, 14.31, "Gerlitzen"}, {"Graz", "Steiermark", 47.07, 15.44, "Schöckl"},
            {"Liezen", "Steiermark", 47.57, 14.24, "Planai"}, {"Eisenstadt", "Burgenland", 47.85, 16.52, null}};
    /** Pollen kinds: name, day of year of the peak, width of the season in days. */
    private static final Object[][] POLLEN = {{"Hasel", 50, 20}, {"Erle", 70, 20}, {"Birke", 110, 18},
            {"Gräser", 165, 35}, {"Ragweed", 235, 18}};

    /** The location lists sent by SetLocationList, per push token. */
    static final Map<String, Object> locationLists = new ConcurrentHashMap<>();

    /** The location list last sent for a push token (null if none), as the server read it. */
    public static Object locationList(String token) {
        return locationLists.get(token);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Wetterdienst-Stand-in: http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH);
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new WeatherServer()::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort()) + PATH;
        try {
            if (name.equals("GetWeatherData")) {
                send(exchange, 200, json(List.of(weatherData(number(query, "lat"), number(query, "lng"), base))));
            } else if (name.equals("GetAnimationData")) {
                send(exchange, 200, json(obj("hires", animation(base, "hires"), "standard", animation(base, "standard"))));
            } else if (name.equals("GetWarnedRegions")) {
                send(exchange, 200, json(warnedRegions(query.get("from"), query.get("to"))));
            } else if (name.equals("SetLocationList")) {
                send(exchange, 200, json(setLocationList(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            } else if (name.startsWith("media/") && name.endsWith(".png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, picture(name.substring(6, name.length() - 4)));
            } else {
                send(exchange, 404, json(obj("Status", "error", "Message", "Unbekannt: " + name)));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, json(obj("Status", "error", "Message", String.valueOf(e.getMessage()))));
        }
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        if (!(body instanceof byte[])) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double number(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null) {
            throw new IllegalArgumentException("Parameter fehlt: " + key);
        }
        return Double.parseDouble(value);
    }

    // ---- the weather, computed from the place and the date ----

    /** A deterministic draw in [0,1) for a place, a day and a purpose. */
    private static double noise(double lat, double lng, LocalDate day, int salt) {
        return new SplittableRandom(((Math.round(lat * 100) * 100003 + Math.round(lng * 100)) * 1000003 + day.toEpochDay()) * 31 + salt).nextDouble();
    }

    /** The weather of one day at one place: daily values plus forenoon, afternoon and night. */
    static final class Day {
        final LocalDate date;
        double tmin, tmax, windAverage, windMaximum;
        int direction;
        final double[] clouds = new double[3];
        final double[] rain = new double[3];

        Day(double lat, double lng, LocalDate date) {
            this.date = date;
            double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.25) * Math.signum(lat);
            double mean = 27 - 0.42 * Math.abs(lat) - 0.22 * Math.abs(lat) * season + 8 * (noise(lat, lng, date, 0) - 0.5);
            double cloud = noise(lat, lng, date, 1);
            tmax = mean + 3 + 4 * (1 - cloud);
            tmin = mean - 3 - 3 * (1 - cloud);
            windAverage = 5 + 35 * Math.pow(noise(lat, lng, date, 2), 2);
            windMaximum = windAverage * 1.6 + 15 * noise(lat, lng, date, 3);
            direction = (int) (noise(lat, lng, date, 4) * 8);
            for (int i = 0; i < 3; i++) {
                clouds[i] = Math.max(0, Math.min(1, cloud + 0.4 * (noise(lat, lng, date, 5 + i) - 0.5)));
                rain[i] = Math.max(0, clouds[i] - 0.6) * 30 * noise(lat, lng, date, 8 + i);
            }
        }

        double rainTotal() {
            return rain[0] + rain[1] + rain[2];
        }

        /** Temperature at an hour of this day: lowest at 3 o'clock, highest at 15 o'clock. */
        double temperatureAt(double hour) {
            return (tmin + tmax) / 2 - (tmax - tmin) / 2 * Math.cos(2 * Math.PI * (hour - 3) / 24);
        }

        /** Symbol id and text of a part of the day (0..2), or of the whole day (-1). */
        Object[] symbol(int part) {
            double cloud = part < 0 ? (clouds[0] + clouds[1] + clouds[2]) / 3 : clouds[part];
            double mm = part < 0 ? rainTotal() : rain[part];
            double temperature = part < 0 ? (tmin + tmax) / 2 : part == 2 ? tmin : temperatureAt(part == 0 ? 9 : 15);
            if (mm > 0.1) {
                return temperature < 1 ? new Object[]{10, "Schneefall"} : temperature > 18 && mm > 4 ? new Object[]{9, "Gewitter"}
                        : mm > 3 ? new Object[]{8, "Regen"} : new Object[]{7, "leichter Regen"};
            }
            String[] names = {"sonnig", "heiter", "wolkig", "stark bewölkt", "bedeckt"};
            int index = Math.min(4, (int) (cloud * 5));
            return new Object[]{index + 1, names[index]};
        }

        /** The warnings of this day: type, level (1..3) and text. */
        List<Object[]> warnings() {
            List<Object[]> list = new ArrayList<>();
            level(list, "Sturm", windMaximum, 60, 80, 100, String.format(Locale.GERMAN, "Windspitzen bis %.0f km/h", windMaximum));
            level(list, "Regen", rainTotal(), 15, 30, 50, String.format(Locale.GERMAN, "Regen bis %.0f mm", rainTotal()));
            level(list, "Hitze", tmax, 30, 33, 35, String.format(Locale.GERMAN, "Höchstwerte bis %.0f °C", tmax));
            level(list, "Frost", -tmin, 10, 15, 20, String.format(Locale.GERMAN, "Tiefstwerte bis %.0f °C", tmin));
            if ((int) symbol(1)[0] == 9) {
                list.add(new Object[]{"Gewitter", rain[1] > 8 ? 2 : 1, "Gewitter am Nachmittag"});
            }
            return list;
        }

        private static void level(List<Object[]> list, String type, double value, double l1, double l2, double l3, String text) {
            int level = value >= l3 ? 3 : value >= l2 ? 2 : value >= l1 ? 1 : 0;
            if (level > 0) {
                list.add(new Object[]{type, level, text});
            }
        }
    }

    Map<String, Object> weatherData(double lat, double lng, String base) {
        LocalDate today = LocalDate.now(ZONE);
        long now = System.currentTimeMillis();
        int seatIndex = nearestSeat(lat, lng);
        Object[] seat = DISTRICTS[seatIndex];
        boolean district = distance(lat, lng, (double) seat[2], (double) seat[3]) < 60;
        String seatName = (String) seat[0];
        String number = String.valueOf(101 + seatIndex);
        List<Object> days = new ArrayList<>(), texts = new ArrayList<>(), warnings = new ArrayList<>(), pollen = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            Day day = new Day(lat, lng, today.plusDays(i));
            LocalDateTime start = day.date.atStartOfDay();
            days.add(obj("vormittag", daytime(day, 0, start.plusHours(6), start.plusHours(12)),
                    "nachmittag", daytime(day, 1, start.plusHours(12), start.plusHours(18)),
                    "nacht", daytime(day, 2, start.plusHours(18), start.plusHours(30)),
                    "gesamt", daytime(day, -1, start, start.plusHours(24))));
            texts.add(obj("validfrom", millis(start), "title", day.date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.GERMAN)
                    + day.date.format(DateTimeFormatter.ofPattern(", d.M.")), "text", text(day)));
            List<Object> items = new ArrayList<>();
            for (Object[] w : day.warnings()) {
                items.add(obj("id", day.date + "-" + w[0], "level", w[1], "type", w[0], "text", w[2], "begin", millis(start.plusHours(6)),
                        "end", millis(start.plusHours(24)), "image", base + "media/warnung-" + w[1] + ".png"));
            }
            if (district && !items.isEmpty()) {
                warnings.add(obj("code", number, "name", seatName, "for", "bezirk", "updated", now, "valid", millis(start),
                        "bezirke", List.of(obj("name", seatName, "number", number, "warnings", items))));
            }
            List<Object> pollenItems = new ArrayList<>();
            for (Object[] kind : POLLEN) {
                double distanceDays = (day.date.getDayOfYear() - (int) kind[1]) / (double) (int) kind[2];
                int level = (int) Math.round(3 * Math.exp(-distanceDays * distanceDays) * (day.rainTotal() > 2 ? 0.5 : 1));
                if (level > 0) {
                    pollenItems.add(obj("id", day.date + "-" + kind[0], "level", level, "type", kind[0], "text", kind[0] + ": Belastung " + level,
                            "begin", millis(start), "end", millis(start.plusHours(24))));
                }
            }
            if (district && !pollenItems.isEmpty()) {
                pollen.add(obj("forecast", obj(), "location", seatName, "updated", now, "valid", millis(start), "parameter", pollenItems));
            }
        }
        Map<String, Object> data = obj("type", district ? "gemeinde" : "weltwetter", "id", locationId(lat, lng),
                "location", district ? seatName : String.format(Locale.GERMAN, "%.2f° %s, %.2f° %s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "O"),
                "land", district ? "Österreich" : "", "lat", String.valueOf(lat), "lon", String.valueOf(lng),
                "region", district ? seat[1] : "", "bundesland", district ? seat[1] : "", "bezirk", district ? seatName : "",
                "prog", obj("country", district ? "AT" : "", "lastmodified", now, "days", days),
                "progtext", obj("lastmodified", now, "generated", now, "forecasts", texts),
                "warnung", warnings, "pollen", pollen);
        if (district) {
            LocalDateTime observed = LocalDateTime.now(ZONE).withMinute(0).withSecond(0).withNano(0);
            Day day = new Day(lat, lng, today);
            data.put("analysestation", List.of(obj("observedLocal", millis(observed), "observedUTC", millis(observed), "region", seat[1], "type", "TAWES",
                    "stations", List.of(obj("location", seatName, "number", number, "lon", seat[3], "lat", seat[2], "height", 300,
                            "symbol", symbol(day.symbol(observed.getHour() < 6 || observed.getHour() >= 18 ? 2 : observed.getHour() < 12 ? 0 : 1)),
                            "parameters", List.of(obj("name", "Temp.", "value", String.format(Locale.ROOT, "%.1f", day.temperatureAt(observed.getHour()))),
                                    obj("name", "Wind", "value", String.format(Locale.ROOT, "%.0f", day.windAverage))))))));
            List<Object> ski = new ArrayList<>();
            for (Object[] area : DISTRICTS) {
                double km = distance(lat, lng, (double) area[2], (double) area[3]);
                if (area[4] != null && km < 100) {
                    double snow = Math.max(0, 40 - 2.5 * new Day((double) area[2], (double) area[3], today).tmax) * 5;
                    ski.add(obj("name", area[4], "distance", valueUnit(km, "km"), "snow", valueUnit(Math.round(snow), "cm"),
                            "bergprognose", skiForecast((double) area[2], (double) area[3], 1800, today),
                            "talprognose", skiForecast((double) area[2], (double) area[3], 700, today)));
                }
            }
            data.put("skiwetter", ski);
        }
        return data;
    }

    private static Map<String, Object> daytime(Day day, int part, LocalDateTime from, LocalDateTime to) {
        double min = part < 0 ? day.tmin : part == 0 ? day.temperatureAt(6) : part == 1 ? day.temperatureAt(12) : day.tmin;
        double max = part < 0 ? day.tmax : part == 0 ? day.temperatureAt(12) : part == 1 ? day.tmax : day.temperatureAt(18);
        double cloud = part < 0 ? Math.max(day.clouds[0], Math.max(day.clouds[1], day.clouds[2])) : day.clouds[part];
        double rain = part < 0 ? day.rainTotal() : day.rain[part];
        double declination = 23.44 * Math.sin(2 * Math.PI * (day.date.getDayOfYear() - 81) / 365.25);
        long uv = part == 2 ? 0 : Math.round(4 * (1 - cloud) * Math.max(0, Math.cos(Math.toRadians(Math.abs(declination - 45)))));
        return obj("validLocal", from.format(VALID) + "/" + to.format(VALID),
                "validUTC", utc(from).format(VALID) + "/" + utc(to).format(VALID),
                "symbol", symbol(day.symbol(part)),
                "temperature", obj("min", String.valueOf(Math.round(Math.min(min, max))), "max", String.valueOf(Math.round(Math.max(min, max))), "unit", "°C"),
                "wind", obj("average", Math.round(day.windAverage), "maximum", Math.round(day.windMaximum), "direction", DIRECTIONS[day.direction], "unit", "km/h"),
                "precipitationpropability", obj("value", String.valueOf(Math.round(100 * cloud * cloud)), "unit", "%"),
                "precipitation", obj("value", String.format(Locale.ROOT, "%.1f", rain), "unit", "mm"),
                "uvindex", String.valueOf(uv));
    }

    private static String text(Day day) {
        return String.format(Locale.GERMAN, "Vormittags %s, nachmittags %s, in der Nacht %s. Temperaturen zwischen %d und %d Grad, Wind aus %s mit Spitzen bis %d km/h.",
                day.symbol(0)[1], day.symbol(1)[1], day.symbol(2)[1], Math.round(day.tmin), Math.round(day.tmax),
                DIRECTION_NAMES[day.direction], Math.round(day.windMaximum));
    }

    private static Map<String, Object> skiForecast(double lat, double lng, int height, LocalDate today) {
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Day day = new Day(lat, lng, today.plusDays(i));
            Map<String, Object> parts = new LinkedHashMap<>();
            String[] names = {"vormittag", "nachmittag", "abend"};
            for (int p = 0; p < 3; p++) {
                double temperature = day.temperatureAt(9 + 5 * p) - 0.0065 * (height - 600);
                parts.put(names[p], obj("temperature", valueUnit(temperature, "°C"), "symbol", symbol(day.symbol(p)),
                        "wind", valueUnit(day.windAverage * height / 1000, "km/h"), "precipitation", valueUnit(day.rain[p], "mm"),
                        "freshsnow", valueUnit(temperature < 1 ? day.rain[p] : 0, "cm"),
                        "snowline", valueUnit(Math.max(0, Math.round((600 + (day.temperatureAt(9 + 5 * p) - 1) / 0.0065) / 100) * 100), "m")));
            }
            days.add(parts);
        }
        return obj("height", height, "days", days);
    }

    /** Warned districts per day from "from" to "to", at most a week. */
    Map<String, Object> warnedRegions(String from, String to) {
        LocalDate first = date(from), last = date(to);
        first = first != null ? first : last != null ? last : LocalDate.now(ZONE);
        last = last != null && !last.isBefore(first) ? last : first;
        Map<String, Object> warned = new LinkedHashMap<>();
        int active = 0;
        for (int i = 0; i < DAYS && !first.plusDays(i).isAfter(last); i++) {
            List<Object> names = new ArrayList<>();
            for (Object[] seat : DISTRICTS) {
                if (!new Day((double) seat[2], (double) seat[3], first.plusDays(i)).warnings().isEmpty()) {
                    names.add(seat[0]);
                }
            }
            warned.put(String.valueOf(i), names);
            active = first.plusDays(i).equals(LocalDate.now(ZONE)) ? i : active;
        }
        return obj("activeidx", String.valueOf(active), "warned", warned);
    }

    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps the location list per push token; a body that cannot be read gets Status "error". */
    Map<String, Object> setLocationList(String body) {
        Object payload;
        try {
            payload = new JsonReader(body).read();
        } catch (RuntimeException e) {
            payload = null;
        }
        Object token = payload instanceof Map ? ((Map<?, ?>) payload).get("PushToken") : null;
        Object locations = payload instanceof Map ? ((Map<?, ?>) payload).get("Locations") : null;
        if (!(token instanceof String) || ((String) token).isEmpty() || !(locations instanceof List)) {
            return obj("Status", "error", "Message", "Ungültige Ortsliste");
        }
        locationLists.put((String) token, locations);
        return obj("Status", "ok", "Message", ((List<?>) locations).size() + " Orte gespeichert");
    }

    private static Map<String, Object> animation(String base, String resolution) {
        return obj("cloud", base + "media/wolken-" + resolution + ".png", "precip", base + "media/niederschlag-" + resolution + ".png",
                "temp", base + "media/temperatur-" + resolution + ".png");
    }

    /** A small plain PNG in one colour: warnung-<level> for warnings, <kind>-<resolution> for animations. */
    private static byte[] picture(String name) {
        Map<String, Color> colours = Map.of("warnung-1", Color.YELLOW, "warnung-2", Color.ORANGE, "warnung-3", Color.RED,
                "wolken", Color.GRAY, "niederschlag", Color.BLUE, "temperatur", Color.PINK);
        Color colour = colours.getOrDefault(name, colours.get(name.replaceAll("-(hires|standard)$", "")));
        if (colour == null) {
            throw new IllegalArgumentException("Kein Bild: " + name);
        }
        boolean large = name.endsWith("-hires");
        BufferedImage image = new BufferedImage(large ? 320 : 160, large ? 180 : 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- small helpers ----

    private static int nearestSeat(double lat, double lng) {
        int nearest = 0;
        for (int i = 1; i < DISTRICTS.length; i++) {
            if (distance(lat, lng, (double) DISTRICTS[i][2], (double) DISTRICTS[i][3])
                    < distance(lat, lng, (double) DISTRICTS[nearest][2], (double) DISTRICTS[nearest][3])) {
                nearest = i;
            }
        }
        return nearest;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A number for a place: its 0.01° grid cell. */
    private static int locationId(double lat, double lng) {
        return (int) Math.round((lat + 90) * 100) * 100000 + (int) Math.round((lng + 180) * 100);
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZONE).toInstant().toEpochMilli();
    }

    private static LocalDateTime utc(LocalDateTime time) {
        return time.atZone(ZONE).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
    }

    private static Map<String, Object> symbol(Object[] symbol) {
        return obj("id", symbol[0], "text", symbol[1], "code", symbol[0], "description", symbol[1]);
    }

    private static Map<String, Object> valueUnit(double value, String unit) {
        return obj("value", Math.round(value * 10) / 10.0, "unit", unit);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.charAt(out.length() - 1) == '{' ? "" : ",");
                write(entry.getKey(), out);
                out.append(':');
                write(entry.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object element : (List<?>) value) {
                out.append(out.charAt(out.length() - 1) == '[' ? "" : ",");
                write(element, out);
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }

    /** Reads JSON into maps, lists, strings, numbers, booleans and null; throws on anything else. */
    static final class JsonReader {
        private final String text;
        private int pos;

        JsonReader(String text) {
            this.text = text;
        }

        Object read() {
            Object value = value();
            if (skip() != text.length()) {
                throw new IllegalArgumentException("Text nach dem JSON-Wert");
            }
            return value;
        }

        private int skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            return pos;
        }

        private Object value() {
            char c = text.charAt(skip());
            if (c == '{' || c == '[') {
                pos++;
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                while (text.charAt(skip()) != end) {
                    if (c == '{') {
                        String key = (String) value();
                        expect(':');
                        map.put(key, value());
                    } else {
                        list.add(value());
                    }
                    if (text.charAt(skip()) != end) {
                        expect(',');
                    }
                }
                pos++;
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder out = new StringBuilder();
                for (pos++; text.charAt(pos) != '"'; pos++) {
                    char ch = text.charAt(pos);
                    if (ch == '\\') {
                        ch = text.charAt(++pos);
                        ch = ch == 'u' ? (char) Integer.parseInt(text.substring(pos + 1, pos += 4), 16)
                                : ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                    }
                    out.append(ch);
                }
                pos++;
                return out.toString();
            }
            for (String literal : new String[]{"true", "false", "null"}) {
                if (text.startsWith(literal, pos)) {
                    pos += literal.length();
                    return literal.equals("null") ? null : Boolean.valueOf(literal);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            return Double.parseDouble(text.substring(start, pos));
        }

        private void expect(char c) {
            if (text.charAt(skip()) != c) {
                throw new IllegalArgumentException("Erwartet: " + c);
            }
            pos++;
        }
    }
}
