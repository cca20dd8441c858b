// Stand-in for android.arch.lifecycle 1.1.1 (not served), referenced by the support 28.0.0 AARs.
// No ViewModels are kept here, so clear has nothing to release.
package android.arch.lifecycle;

public class ViewModelStore {
    public final void clear() {
    }
}
