/*
 * Integer ids for bindable properties, with 0 meaning _all.
 */
package at.solvonex.mobile.csslib.mvvm;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int viewItem = 2;
}
