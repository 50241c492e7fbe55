/*
 * Integer ids naming data-binding variables, with 0 reserved for _all.
 */
package at.solvonex.mobile.csslib.gsm.location;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int viewItem = 2;
}
