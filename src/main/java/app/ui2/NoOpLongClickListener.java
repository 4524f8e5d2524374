/*
 * Returns false, so long clicks are never consumed and pass on unhandled.
 */
package app.ui2;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
   @Override
   public final boolean onLongClick(View view) {
      return false;
   }
}
