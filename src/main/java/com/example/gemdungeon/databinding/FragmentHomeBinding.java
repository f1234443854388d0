/*
 * Holds a home screen's join button and background image view, both resolved by id from the root
 * during construction, after the parent constructor.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class FragmentHomeBinding extends LayoutBinding {
  @NonNull public final Button btnJoin;
  @NonNull public final ImageView ivBg;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnJoin = _root.findViewById(R.id.btnJoin);
    this.ivBg = _root.findViewById(R.id.ivBg);
  }
}
