/*
 * Builds each service URL by putting the configured base URL in front of an endpoint.
 */
package requests;

/**
 * The one base-URL setting of the weather web service: the system property wetterserv.baseUrl,
 * by default the service's own host. A run or test points it at a local server.
 */
public final class WetterService {
    public static final String DEFAULT_BASE_URL = "https://wetterapp.example/app_interface/wetterservice2015/";

    private WetterService() {
    }

    public static String url(String endpoint) {
        // The property is read on every call, so changing it affects later requests; the endpoint
        // is joined directly, so the base needs its trailing slash.
        return System.getProperty("wetterserv.baseUrl", DEFAULT_BASE_URL) + endpoint;
    }
}
