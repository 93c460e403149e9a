package androidx.databinding;

/**
 * Written by hand in place of the data binding compiler's output: the app's binding adapters
 * (it has none).
 */
public interface DataBindingComponent {
}
