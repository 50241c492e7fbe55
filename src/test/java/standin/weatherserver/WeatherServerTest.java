package standin.weatherserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import at.rentavik.wetterserv.dataobjects.service.warning.WarnedRegionList;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import org.junit.Test;

public class WeatherServerTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void answersComputedForecastsRegionsAndLocationLists() throws Exception {
        HttpServer server = WeatherServer.start(0);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + WeatherServer.PATH;
            JsonNode graz = mapper.readTree(new URL(base + "GetWeatherData?lng=15.44&lat=47.07")).get(0);
            JsonNode innsbruck = mapper.readTree(new URL(base + "GetWeatherData?lng=11.39&lat=47.27")).get(0);
            assertEquals("gemeinde", graz.get("type").asText());
            assertEquals(7, graz.at("/prog/days").size());
            assertTrue(graz.at("/prog/days/0/gesamt/validLocal").asText().startsWith(LocalDate.now().toString()));
            assertNotEquals(graz.at("/prog/days"), innsbruck.at("/prog/days"));
            assertNotEquals(graz.at("/prog/days/0/gesamt"), graz.at("/prog/days/1/gesamt"));

            WarnedRegionList regions = mapper.readValue(new URL(base + "GetWarnedRegions?from=" + LocalDate.now() + "&to=" + LocalDate.now().plusDays(2)), WarnedRegionList.class);
            assertEquals(3, regions.getWarnedDistricts().size());
            assertTrue(regions.getWarnedDistricts().containsKey(regions.getActiveidx()));

            assertEquals("ok", post(base + "SetLocationList", "{\"Locations\":[{\"City\":\"Graz\"}],\"Platform\":\"Android\",\"PushToken\":\"t1\"}").get("Status").asText());
            assertEquals("error", post(base + "SetLocationList", "{\"Locations\":[").get("Status").asText());
        } finally {
            server.stop(0);
        }
    }

    private JsonNode post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return mapper.readTree(in);
        }
    }
}
