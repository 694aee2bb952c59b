package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler generates it into every app that uses
 * data binding (empty when there are no instance binding adapters); databinding-runtime is
 * compiled against it but does not ship it.
 */
public interface DataBindingComponent {
}
