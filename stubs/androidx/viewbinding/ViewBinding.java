// Stand-in for androidx.databinding:viewbinding, which no registry here serves: the one interface
// that the app's binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
