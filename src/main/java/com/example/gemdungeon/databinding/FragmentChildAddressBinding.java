/*
 * Gives a form for one address its views: back and title text, three edit fields, a save button, a
 * switch and a top view. The constructor resolves each by id once, so later code reads the final
 * fields instead of searching the view tree again.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class FragmentChildAddressBinding extends LayoutBinding {
  @NonNull public final TextView addressChildBack;
  @NonNull public final EditText addressChildEdDes;
  @NonNull public final EditText addressChildEdName;
  @NonNull public final EditText addressChildEdPhone;
  @NonNull public final Button addressChildSave;
  @NonNull public final TextView addressChildTitle;
  @NonNull public final View addressChildTop;
  /**
   * Typed as the platform Switch widget, so the layout's addressWitch view must be that class or a
   * subclass.
   */
  @NonNull public final Switch addressWitch;

  /**
   * The inflated root must hold a view for each id with a compatible type; findViewById returns
   * null for an id it cannot find, and that null is what the field keeps.
   */
  protected FragmentChildAddressBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressChildBack = _root.findViewById(R.id.addressChildBack);
    this.addressChildEdDes = _root.findViewById(R.id.addressChildEdDes);
    this.addressChildEdName = _root.findViewById(R.id.addressChildEdName);
    this.addressChildEdPhone = _root.findViewById(R.id.addressChildEdPhone);
    this.addressChildSave = _root.findViewById(R.id.addressChildSave);
    this.addressChildTitle = _root.findViewById(R.id.addressChildTitle);
    this.addressChildTop = _root.findViewById(R.id.addressChildTop);
    this.addressWitch = _root.findViewById(R.id.addressWitch);
  }
}
