package at.solvonex.mobile.csslib.location.web.dataobjects;

/**
 * The JSON answer of the Places web service's nearby search. Nothing reads its fields yet, so none are
 * mapped; the shared mapper skips unknown fields.
 */
public class PlaceSearchResponse {
}
