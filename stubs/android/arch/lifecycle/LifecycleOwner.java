// Stand-in for android.arch.lifecycle 1.1.1 (not served), which the com.android.support 28.0.0
// AARs under AndPermission support:2.0.1 reference: a class with a lifecycle.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
