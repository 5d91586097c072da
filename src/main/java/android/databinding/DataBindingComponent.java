package android.databinding;

/**
 * The component that the old data-binding compiler generates for an app: it would hand out
 * instances for non-static binding adapters. The app's binding adapters are all static, so it has
 * no members.
 */
public interface DataBindingComponent {
}
