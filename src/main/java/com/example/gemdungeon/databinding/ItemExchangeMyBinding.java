/*
 * Holds the views of one exchange record: an image and nine text views for the goods name, status,
 * time, delivery name and number, and receive name, number, tel and address. Each is found by id
 * under the item root once, in the constructor.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class ItemExchangeMyBinding extends LayoutBinding {
  @NonNull public final ImageView exchangeMyIv;
  @NonNull public final TextView exchangeMyTvDeliveryName;
  @NonNull public final TextView exchangeMyTvDeliveryNo;
  @NonNull public final TextView exchangeMyTvName;
  @NonNull public final TextView exchangeMyTvReceiveAddress;
  @NonNull public final TextView exchangeMyTvReceiveName;
  @NonNull public final TextView exchangeMyTvReceiveNumber;
  @NonNull public final TextView exchangeMyTvReceiveTel;
  @NonNull public final TextView exchangeMyTvStatus;
  /**
   * Ten fields in all: exchangeMyIv is the only ImageView, and every other field is a TextView.
   */
  @NonNull public final TextView exchangeMyTvTime;

  /**
   * Resolving once here makes later reads plain field accesses with no tree search; every id must
   * exist in the layout with a compatible type, or that assignment throws.
   */
  protected ItemExchangeMyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exchangeMyIv = _root.findViewById(R.id.exchangeMyIv);
    this.exchangeMyTvDeliveryName = _root.findViewById(R.id.exchangeMyTvDeliveryName);
    this.exchangeMyTvDeliveryNo = _root.findViewById(R.id.exchangeMyTvDeliveryNo);
    this.exchangeMyTvName = _root.findViewById(R.id.exchangeMyTvName);
    this.exchangeMyTvReceiveAddress = _root.findViewById(R.id.exchangeMyTvReceiveAddress);
    this.exchangeMyTvReceiveName = _root.findViewById(R.id.exchangeMyTvReceiveName);
    this.exchangeMyTvReceiveNumber = _root.findViewById(R.id.exchangeMyTvReceiveNumber);
    this.exchangeMyTvReceiveTel = _root.findViewById(R.id.exchangeMyTvReceiveTel);
    this.exchangeMyTvStatus = _root.findViewById(R.id.exchangeMyTvStatus);
    this.exchangeMyTvTime = _root.findViewById(R.id.exchangeMyTvTime);
  }
}
