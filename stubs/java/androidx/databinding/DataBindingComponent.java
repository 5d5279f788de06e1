/*
 * Stand-in for the AndroidX data-binding runtime, which no registry serves here:
 * the component handed to bindings; this project declares no binding adapters, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
