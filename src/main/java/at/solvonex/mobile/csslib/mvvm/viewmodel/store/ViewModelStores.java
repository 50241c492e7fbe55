/*
 * Gives the whole process a single shared view model store.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel.store;

public class ViewModelStores {
    private static final ViewModelStore DEFAULT = new ViewModelStore();

    /**
     * The store shared by the whole process.
     */
    public static ViewModelStore defaultStore() {
        return DEFAULT;
    }
}
