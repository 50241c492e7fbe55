/*
 * JSON GET request whose response Jackson parses into AnimationData, sent to the endpoint that
 * WetterService.url builds.
 */
package requests;

import at.solvonex.mobile.csslib.provider.dataobjects.JSONRequest;
import at.rentavik.wetterserv.dataobjects.service.animation.AnimationData;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * GET GetAnimationData: the weather animations.
 */
public class AnimationDataRequest extends JSONRequest<AnimationData> {
    public AnimationDataRequest() {
        // The anonymous TypeReference keeps the generic target type at runtime for Jackson.
        super(WetterService.url("GetAnimationData"), HttpMethod.GET, new TypeReference<AnimationData>() { });
    }
}
