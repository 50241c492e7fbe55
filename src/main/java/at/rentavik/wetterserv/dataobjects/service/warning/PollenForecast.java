package at.rentavik.wetterserv.dataobjects.service.warning;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "forecast" object of a pollen entry. Nothing reads its content, so its keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PollenForecast {
}
