/*
 * Collects the views of an exchange screen: a goods image with name, content, count, price and
 * exchange value text, a number edit field between add and less number text views, address name,
 * phone, address and default texts, back and save controls, and two layouts for the empty and
 * selected address states. The constructor finds all eighteen by id after the parent constructor,
 * and because the fields are final, each reference stays fixed for the binding's life.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class FragmentExchangeBinding extends LayoutBinding {
  @NonNull public final TextView exchangeFragmentAddNumber;
  @NonNull public final TextView exchangeFragmentAddress;
  @NonNull public final TextView exchangeFragmentBtnBack;
  /**
   * The save control is the one Button here; the back control is a TextView, so a layout that
   * declares it as a Button would still fit, since Button extends TextView.
   */
  @NonNull public final Button exchangeFragmentBtnSave;
  @NonNull public final TextView exchangeFragmentExchangeValue;
  @NonNull public final TextView exchangeFragmentGoodsContent;
  @NonNull public final TextView exchangeFragmentGoodsName;
  @NonNull public final TextView exchangeFragmentGoodsNum;
  @NonNull public final ImageView exchangeFragmentImage;
  @NonNull public final TextView exchangeFragmentIsDefault;
  @NonNull public final TextView exchangeFragmentLessNumber;
  @NonNull public final TextView exchangeFragmentName;
  /**
   * This is the only EditText here, so it is the only field that takes typed input; its neighbours
   * exchangeFragmentAddNumber and exchangeFragmentLessNumber are plain TextViews.
   */
  @NonNull public final EditText exchangeFragmentNumber;
  @NonNull public final TextView exchangeFragmentPhone;
  @NonNull public final TextView exchangeFragmentPrice;
  /**
   * Both address-state containers are LinearLayouts and are held side by side, so code using this
   * binding can reach either one without another lookup.
   */
  @NonNull public final LinearLayout exchangeFragmentRlAddressEmpty;
  @NonNull public final LinearLayout exchangeFragmentRlAddressSelect;
  @NonNull public final View exchangeFragmentTop;

  /**
   * Each id must exist under the root with a compatible type; a wrong widget type makes that
   * assignment throw before the remaining lookups run.
   */
  protected FragmentExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exchangeFragmentAddNumber = _root.findViewById(R.id.exchangeFragmentAddNumber);
    this.exchangeFragmentAddress = _root.findViewById(R.id.exchangeFragmentAddress);
    this.exchangeFragmentBtnBack = _root.findViewById(R.id.exchangeFragmentBtnBack);
    this.exchangeFragmentBtnSave = _root.findViewById(R.id.exchangeFragmentBtnSave);
    this.exchangeFragmentExchangeValue = _root.findViewById(R.id.exchangeFragmentExchangeValue);
    this.exchangeFragmentGoodsContent = _root.findViewById(R.id.exchangeFragmentGoodsContent);
    this.exchangeFragmentGoodsName = _root.findViewById(R.id.exchangeFragmentGoodsName);
    this.exchangeFragmentGoodsNum = _root.findViewById(R.id.exchangeFragmentGoodsNum);
    this.exchangeFragmentImage = _root.findViewById(R.id.exchangeFragmentImage);
    this.exchangeFragmentIsDefault = _root.findViewById(R.id.exchangeFragmentIsDefault);
    this.exchangeFragmentLessNumber = _root.findViewById(R.id.exchangeFragmentLessNumber);
    this.exchangeFragmentName = _root.findViewById(R.id.exchangeFragmentName);
    this.exchangeFragmentNumber = _root.findViewById(R.id.exchangeFragmentNumber);
    this.exchangeFragmentPhone = _root.findViewById(R.id.exchangeFragmentPhone);
    this.exchangeFragmentPrice = _root.findViewById(R.id.exchangeFragmentPrice);
    this.exchangeFragmentRlAddressEmpty = _root.findViewById(R.id.exchangeFragmentRlAddressEmpty);
    this.exchangeFragmentRlAddressSelect = _root.findViewById(R.id.exchangeFragmentRlAddressSelect);
    this.exchangeFragmentTop = _root.findViewById(R.id.exchangeFragmentTop);
  }
}
