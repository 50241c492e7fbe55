/*
 * Dispatches URLs raised by JavaScript in a web view to Java methods found by reflection.
 * handleURL turns the first colon into "://" and checks the scheme. It then takes the host as the
 * module key, the first path segment as the method name and the query as a string map. Modules
 * must be registered first with addModule under their URL name; a null name files a module under
 * ROOT_KEY, which also serves any unknown host. A call succeeds only if the module has a public
 * method of that name taking one Map and returning boolean true.
 */
package at.solvonex.mobile.csslib.webbridge;

import android.net.Uri;
import android.text.TextUtils;

import at.solvonex.mobile.csslib.helper.UriHelper;
import at.solvonex.mobile.csslib.log.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * A web bridge contains a set of {@see IWebBridgeModule}
 * and a function name. If the scheme of the url equals
 * the scheme of the bridge an instance on the
 * module with the given name invokes a method
 * on itself with the given name.
 *
 * The url protocol is expected to look like
 * <code>scheme:module/function?args</code>.
 *
 * The first path segment has to be the name
 * of the function. All other url segments will be
 * ignored.
 */
public class WebBridge {

    /**
     * The root module key. Is used, if the host of the url
     * is no registered module or the {@see IWebBridgeModule} has no name
     */
    private static final String ROOT_KEY = "ROOT_MODULE";

    /**
     * The scheme that is parsed.
     */
    private String scheme;

    /**
     * The registered modules.
     */
    private Map<String, IWebBridgeModule> modules;

    /**
     * Constructs a new WebBridge with a given scheme.
     * @param scheme the scheme handled by this bridge
     */
    public WebBridge(String scheme) {
        super();
        //Store the scheme
        this.scheme = scheme;
        //Initialize the module map
        this.modules = new HashMap<>();
    }

    /**
     * Invokes the given function on the given module.
     * Is the function not implemented or any other error
     * occurs this method returns false.
     * @param module the module object to invoke the method on
     * @param function the name of the function
     * @param args a an argument map
     * @return true, if the function was invoked.
     */
    private boolean invokeMethod( IWebBridgeModule module, String function, Map<String, String> args ) {
        //By default success is false
        boolean success = false;
        // getMethod needs the exact parameter type Map and finds only public methods, inherited
        // ones included. A null module, a null function name or an exception thrown by the method
        // itself all land in the catch and give false.
        try {
            //Try get the method object
            Method method = module.getClass().getMethod( function, Map.class );
            //Invoke the method
            Object value = method.invoke( module, args );
            //Test whether the value truth value is set to true
            if( value instanceof Boolean ) {
                // A method declared with a primitive boolean return also arrives here, because
                // Method.invoke boxes it into a Boolean.
                success = (Boolean) value;
            }
            else {
                Log.w( this, "Return value of invoked method on module must be of type boolean!" );
            }
        } catch( Exception e ) {
            Log.w( this, "Could not invoke method on module.", e );
        }
        //Forward success
        return success;
    }

    /**
     * If the uri is not null this method
     * extracts the first path segment
     * of the uri and returns it. In any other
     * case this method returns
     * null.
     * @param uri the uri
     * @return the first path segment as String
     */
    private String parseFunction( Uri uri ) {
        String module = null;
        if(
            uri != null &&
            uri.getPathSegments() != null &&
            uri.getPathSegments().size() > 0
        ) {
            module = uri.getPathSegments().get( 0 );
        }
        return module;
    }

    /**
     * If the given uri is not null this method returns the module
     * registered for its host, or the root module if the host is
     * not registered.
     *
     * @param uri the uri to access
     * @return the module, or null if the uri is null
     */
    private IWebBridgeModule parseModule(Uri uri) {
        IWebBridgeModule module = null;
        if( uri != null ) {
            String moduleName = uri.getHost();
            // Example: with modules registered under weather and ROOT_KEY, host news falls back to
            // the root module. If no root module was added, the lookup returns null, which
            // invokeMethod turns into false.
            if( moduleName == null || !modules.containsKey(moduleName) ) {
                moduleName = ROOT_KEY;
            }
            module = modules.get( moduleName );
        }
        return module;
    }

    /**
     * Adds all query parameters to a map
     * @param uri the uri to parse.
     * @return the query parameters by name
     */
    private Map<String, String> parseParameters(Uri uri) {
        Map<String, String> arguments = new HashMap<>();
        // Each query name maps to getQueryParameter, which returns the first value when a name
        // repeats, so ?a=1&a=2 gives a=1.
        if( uri != null ) {
            //Fetch all keys
            Iterable<String> keys = UriHelper.getQueryParameterNames( uri );
            //Iterate over all keys
            for( String key : keys ) {
                //Put the value into the map
                arguments.put( key, uri.getQueryParameter(key) );
            }
        }
        return arguments;
    }

    /**
     * Parses an javascript url into a Uri.
     * @param url the url as string
     * @return a Uri
     */
    private Uri parseUrl(String url) {
        //Replace the scheme's ":" with "://"; later colons belong to the path and arguments
        url = url.replaceFirst(":", "://");
        Uri uri = Uri.parse(url);
        if( uri == null ) {
            Log.w( this, "Unable to parse url: " + url );
        }
        return uri;
    }

    /**
     * Adds a module to this bridge instance.
     * @param module the module instance
     */
    public void addModule(IWebBridgeModule module) {
        //Freact the modules url name
        String moduleUrlName = module.getModuleURLName();
        //Test whether an url name has been set
        if( moduleUrlName == null ) {
            // A second module with the same URL name, or a second unnamed module, replaces the
            // earlier one in the map.
            moduleUrlName = ROOT_KEY;
        }
        //Put the module into my module list
        modules.put( moduleUrlName, module );
    }

    /**
     * Parses an url send by the javascript in a webview to perform
     * actions. The url is expected to look like
     * <code>ui:module/function?arg1=val1&arg2=val2</code>.
     *
     * @param urlString the urlstring
     * @return true, if the given url could be handled
     */
    public boolean handleURL(String urlString) {
        //Parse the url first
        Uri url = parseUrl(urlString);
        //The default value for the return value
        boolean success = false;
        //Test whether the scheme of the url is equal to the
        //scheme handled by this bridge
        if( checkScheme(url) ) {
            //Parse module and function
            IWebBridgeModule module = parseModule( url );
            // A URL with no path segments gives a null function name, which makes invokeMethod
            // fail and return false.
            String funcString = parseFunction( url );
            //Parse arguments
            Map<String, String> args = parseParameters( url );
            //Invoke the method on the given object
            success = invokeMethod( module, funcString, args );
        }
        //Return the result
        return success;
    }

    /**
     * Queries whether the url is not null and its scheme
     * equals the scheme to handle.
     * @param url the url to query.
     * @return true, if the scheme is handled by this bridge
     */
    private boolean checkScheme(Uri url) {
        // android.text.TextUtils.equals accepts nulls and compares character by character, so the
        // scheme match is case-sensitive.
        return url != null && TextUtils.equals(url.getScheme(), scheme);
    }
}
