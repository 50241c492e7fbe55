package androidx.databinding;

/**
 * The interface the data-binding compiler generates for the app. No binding adapter here needs an
 * instance, so it has no members.
 */
public interface DataBindingComponent {
}
