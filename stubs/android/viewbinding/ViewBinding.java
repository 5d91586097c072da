/*
 * Stand-in for android.viewbinding.ViewBinding, the one interface that the old data-binding
 * library (com.android.databinding:library) implements and no registry serves.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
