package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ItemInviteListBinding extends LayoutBinding {
  @NonNull public final TextView itemInviteListPhone;
  @NonNull public final TextView itemInviteListTime;

  protected ItemInviteListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemInviteListPhone = _root.findViewById(R.id.itemInviteListPhone);
    this.itemInviteListTime = _root.findViewById(R.id.itemInviteListTime);
  }
}
