/*
 * JSON GET request for the regions warned between two bounds, parsed into a WarnedRegionList.
 */
package requests;

import at.solvonex.mobile.csslib.provider.dataobjects.JSONRequest;
import at.rentavik.wetterserv.dataobjects.service.warning.WarnedRegionList;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * GET GetWarnedRegions?from=..&to=..: the regions with warnings.
 */
public class WarnedRegionsRequest extends JSONRequest<WarnedRegionList> {
    public WarnedRegionsRequest(String from, String to) {
        // from and to go into the query exactly as given: for example from "a" and to "b" give
        // GetWarnedRegions?from=a&to=b after the base URL.
        super(WetterService.url("GetWarnedRegions?from=" + from + "&to=" + to), HttpMethod.GET, new TypeReference<WarnedRegionList>() { });
    }
}
