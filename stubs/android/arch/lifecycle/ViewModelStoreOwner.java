// Stand-in for android.arch.lifecycle 1.1.1 (not served), referenced by the support 28.0.0 AARs:
// a class that owns a ViewModelStore.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
