// Stand-in for androidx.viewbinding (the view-binding runtime that the Android Gradle Plugin ships;
// not served by Maven Central): the type that the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
