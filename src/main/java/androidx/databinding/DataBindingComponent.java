package androidx.databinding;

/**
 * The data-binding component that the bindings' constructors take. The Android build generates it
 * from the app's binding adapters; this app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
