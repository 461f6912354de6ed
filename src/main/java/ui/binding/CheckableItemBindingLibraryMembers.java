package ui.binding;

import app.coroutines.SuspendLambda;
import functions.Function2;
import scopes.LaunchScope;

// CheckableItemBinding's lifecycle-controller constructor: it stores shrunk
// androidx.lifecycle internals and a coroutine; nothing in the app calls it.
final class CheckableItemBindingLibraryMembers {
  public final Object rootView;
  public final Object leftPanel;
  public final Object title;
  public final Object rightPanel;

  public CheckableItemBindingLibraryMembers(androidx.lifecycle.h_2 data, Function2 child, LaunchScope root,
      androidx.lifecycle.f_2 title) {
    this.leftPanel = data;
    // child must be a SuspendLambda, or this cast throws ClassCastException.
    this.rootView = (SuspendLambda) child;
    this.title = root;
    this.rightPanel = title;
  }
}
