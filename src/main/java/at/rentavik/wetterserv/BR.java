/*
 * _all (0) means every property changed. model and viewItem name the layout variables that
 * setVariable accepts.
 */
package at.rentavik.wetterserv;

/**
 * Binding variable ids of the app's data-bound layouts, as the data-binding compiler numbers them.
 */
public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int viewItem = 2;
}
