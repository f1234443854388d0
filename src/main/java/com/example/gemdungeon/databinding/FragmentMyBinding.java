/*
 * Holds an account screen's views: an avatar image, a top view, a LinearLayout named llFunction,
 * text views for name, phone, agent, coin and income figures, and text entries for address, tasks,
 * exchange, invite, lucky, password, notice, realname, service, llDestory and exit. The
 * constructor resolves all twenty-three by id once, after the parent constructor, into final
 * fields, so the same references serve the binding's whole life.
 */
package com.example.gemdungeon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.example.gemdungeon.R;

public abstract class FragmentMyBinding extends LayoutBinding {
  @NonNull public final ImageView ivAvatar;
  /**
   * Despite their iv prefix, ivCopy and ivRefresh are declared as TextViews, so the layout must
   * provide TextView-compatible views for them; only ivAvatar is an ImageView.
   */
  @NonNull public final TextView ivCopy;
  @NonNull public final TextView ivRefresh;
  /**
   * Each ll-prefixed field from here through llService is a TextView, eleven in all; llFunction is
   * the only LinearLayout among them.
   */
  @NonNull public final TextView llAddress;
  @NonNull public final TextView llDayTask;
  @NonNull public final TextView llDestory;
  @NonNull public final TextView llExchange;
  @NonNull public final TextView llExit;
  @NonNull public final TextView llInvite;
  @NonNull public final TextView llLucky;
  @NonNull public final TextView llModifyPwd;
  @NonNull public final TextView llNotice;
  @NonNull public final TextView llRealname;
  @NonNull public final TextView llService;
  @NonNull public final LinearLayout llFunction;
  @NonNull public final View top;
  @NonNull public final TextView tvAgent;
  /**
   * Four coin-related text views follow, tvCoin, tvCoinNo, tvCoined and tvIncome, each bound to
   * its own id.
   */
  @NonNull public final TextView tvCoin;
  @NonNull public final TextView tvCoinNo;
  @NonNull public final TextView tvCoined;
  @NonNull public final TextView tvIncome;
  @NonNull public final TextView tvName;
  @NonNull public final TextView tvPhone;

  /**
   * Every id must exist under the root with a compatible type; a mismatch throws at that
   * assignment.
   */
  protected FragmentMyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = _root.findViewById(R.id.ivAvatar);
    this.ivCopy = _root.findViewById(R.id.ivCopy);
    this.ivRefresh = _root.findViewById(R.id.ivRefresh);
    this.llAddress = _root.findViewById(R.id.llAddress);
    this.llDayTask = _root.findViewById(R.id.llDayTask);
    this.llDestory = _root.findViewById(R.id.llDestory);
    this.llExchange = _root.findViewById(R.id.llExchange);
    this.llExit = _root.findViewById(R.id.llExit);
    this.llInvite = _root.findViewById(R.id.llInvite);
    this.llLucky = _root.findViewById(R.id.llLucky);
    this.llModifyPwd = _root.findViewById(R.id.llModifyPwd);
    this.llNotice = _root.findViewById(R.id.llNotice);
    this.llRealname = _root.findViewById(R.id.llRealname);
    this.llService = _root.findViewById(R.id.llService);
    this.llFunction = _root.findViewById(R.id.llFunction);
    this.top = _root.findViewById(R.id.top);
    this.tvAgent = _root.findViewById(R.id.tvAgent);
    this.tvCoin = _root.findViewById(R.id.tvCoin);
    this.tvCoinNo = _root.findViewById(R.id.tvCoinNo);
    this.tvCoined = _root.findViewById(R.id.tvCoined);
    this.tvIncome = _root.findViewById(R.id.tvIncome);
    this.tvName = _root.findViewById(R.id.tvName);
    this.tvPhone = _root.findViewById(R.id.tvPhone);
  }
}
