package androidx.databinding;

/**
 * The app declares no binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
