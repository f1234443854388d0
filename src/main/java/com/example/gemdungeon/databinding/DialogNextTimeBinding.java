/*
 * Holds one TextView found under the id next_time. The id is snake_case while the field is
 * camelCase, so search for it as R.id.next_time.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class DialogNextTimeBinding extends LayoutBinding {
  @NonNull public final TextView nextTime;

  protected DialogNextTimeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextTime = _root.findViewById(R.id.next_time);
  }
}
