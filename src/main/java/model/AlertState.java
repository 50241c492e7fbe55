/*
 * Alert states of a location row, chosen by LocationMapper from a stored location.
 */
package model;

/**
 * What a row of the edit list shows for push alerts: on, off, a change in progress, or no alerts
 * for that place.
 */
public enum AlertState {
    enabled, disabled, loading, notAvailable
}
