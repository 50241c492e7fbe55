package at.solvonex.mobile.csslib.webbridge;

/**
 * A module that a {@link WebBridge} calls by URL. Its functions are its public methods
 * {@code boolean name(Map<String, String>)}.
 */
public interface IWebBridgeModule {
    /**
     * The host part of the URLs that address this module.
     */
    String getModuleURLName();
}
