package android.databinding;

/**
 * The binding adapters' component; this app declares no binding adapters.
 */
public interface DataBindingComponent {
}
