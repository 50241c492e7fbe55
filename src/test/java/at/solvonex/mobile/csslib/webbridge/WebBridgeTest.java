/*
 * Checks WebBridge dispatch with the scheme "ui". The URL ui:termine/zeigen?zeit=12:30 must reach
 * the module named "termine" and call its zeigen method with the query parsed into a map. The
 * colon inside the value 12:30 must survive the parsing of the URL.
 */
package at.solvonex.mobile.csslib.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    public static class Termine implements IWebBridgeModule {
        Map<String, String> arguments;

        @Override
        public String getModuleURLName() {
            return "termine";
        }

        public boolean zeigen(Map<String, String> arguments) {
            this.arguments = arguments;
            return true;
        }
    }

    @Test
    public void argumentsKeepTheirColons() {
        WebBridge bridge = new WebBridge("ui");
        Termine termine = new Termine();
        bridge.addModule(termine);

        assertTrue(bridge.handleURL("ui:termine/zeigen?zeit=12:30"));
        assertEquals("12:30", termine.arguments.get("zeit"));
    }
}
