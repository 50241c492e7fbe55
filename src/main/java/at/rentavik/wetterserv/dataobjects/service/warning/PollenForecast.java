package at.rentavik.wetterserv.dataobjects.service.warning;

import com.fasterxml.jackson.annotation.JsonIgnoreType;

/**
 * The "forecast" object of a pollen entry. Nothing reads its content, so it is skipped when read
 * and when stored.
 */
@JsonIgnoreType
public class PollenForecast {
}
