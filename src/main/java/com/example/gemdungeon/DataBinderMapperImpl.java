/*
 * Turns layout resource ids into binding objects for this module's 39 layouts, and maps root-view
 * tags and binding-variable ids back to layout ids and names. A layout resource id is first
 * translated through a static SparseIntArray into a local number from 1 to 39. That number picks a
 * switch branch, which checks that the view's tag is the exact string expected for that layout
 * before constructing the matching binding class. getLayoutId goes the other way, from tag string
 * to resource id, through a separate HashMap, and convertBrIdToString reads a two-entry table of
 * variable names. The constants, both tables and the switch must list the same layouts under
 * matching keys, because nothing links them at run time.
 */
package com.example.gemdungeon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.gemdungeon.databinding.ActivityCodeBindingImpl;
import com.example.gemdungeon.databinding.ActivityExchangeBindingImpl;
import com.example.gemdungeon.databinding.ActivityForgetPwdBindingImpl;
import com.example.gemdungeon.databinding.ActivityGameBindingImpl;
import com.example.gemdungeon.databinding.ActivityHomeBindingImpl;
import com.example.gemdungeon.databinding.ActivityLaunchBindingImpl;
import com.example.gemdungeon.databinding.ActivityRegisterBindingImpl;
import com.example.gemdungeon.databinding.ActivityServiceBindingImpl;
import com.example.gemdungeon.databinding.ActivityWheelBindingImpl;
import com.example.gemdungeon.databinding.DialogCoinBindingImpl;
import com.example.gemdungeon.databinding.DialogConfirmBindingImpl;
import com.example.gemdungeon.databinding.DialogGiftBindingImpl;
import com.example.gemdungeon.databinding.DialogLandscapeCoinBindingImpl;
import com.example.gemdungeon.databinding.DialogLoginBindingImpl;
import com.example.gemdungeon.databinding.DialogModifypwdBindingImpl;
import com.example.gemdungeon.databinding.DialogNextTimeBindingImpl;
import com.example.gemdungeon.databinding.DialogPrivacyBindingImpl;
import com.example.gemdungeon.databinding.DialogPwdloginBindingImpl;
import com.example.gemdungeon.databinding.DialogRealNameBindingImpl;
import com.example.gemdungeon.databinding.DialogReviveBindingImpl;
import com.example.gemdungeon.databinding.DialogWheelRewardBindingImpl;
import com.example.gemdungeon.databinding.FragmentAddressBindingImpl;
import com.example.gemdungeon.databinding.FragmentAppinfoBindingImpl;
import com.example.gemdungeon.databinding.FragmentChildAddressBindingImpl;
import com.example.gemdungeon.databinding.FragmentDevelopBindingImpl;
import com.example.gemdungeon.databinding.FragmentErrorBindingImpl;
import com.example.gemdungeon.databinding.FragmentExchangeBindingImpl;
import com.example.gemdungeon.databinding.FragmentGameBindingImpl;
import com.example.gemdungeon.databinding.FragmentHomeBindingImpl;
import com.example.gemdungeon.databinding.FragmentInviteBindingImpl;
import com.example.gemdungeon.databinding.FragmentItemBindingImpl;
import com.example.gemdungeon.databinding.FragmentLoginBindingImpl;
import com.example.gemdungeon.databinding.FragmentMyBindingImpl;
import com.example.gemdungeon.databinding.FragmentRegisterBindingImpl;
import com.example.gemdungeon.databinding.ItemAddressBindingImpl;
import com.example.gemdungeon.databinding.ItemDevelopBindingImpl;
import com.example.gemdungeon.databinding.ItemExchangeBindingImpl;
import com.example.gemdungeon.databinding.ItemExchangeMyBindingImpl;
import com.example.gemdungeon.databinding.ItemInviteListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static tables and no instance fields, so every instance of this mapper behaves the
 * same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 39 without gaps, in the alphabetical order of the layout
   * names. Starting at 1 matters because SparseIntArray.get yields 0 for an absent key, so 0 has
   * to stay free to mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYCODE = 1;

  private static final int LAYOUT_ACTIVITYEXCHANGE = 2;

  private static final int LAYOUT_ACTIVITYFORGETPWD = 3;

  private static final int LAYOUT_ACTIVITYGAME = 4;

  private static final int LAYOUT_ACTIVITYHOME = 5;

  private static final int LAYOUT_ACTIVITYLAUNCH = 6;

  private static final int LAYOUT_ACTIVITYREGISTER = 7;

  private static final int LAYOUT_ACTIVITYSERVICE = 8;

  private static final int LAYOUT_ACTIVITYWHEEL = 9;

  private static final int LAYOUT_DIALOGCOIN = 10;

  private static final int LAYOUT_DIALOGCONFIRM = 11;

  private static final int LAYOUT_DIALOGGIFT = 12;

  private static final int LAYOUT_DIALOGLANDSCAPECOIN = 13;

  private static final int LAYOUT_DIALOGLOGIN = 14;

  private static final int LAYOUT_DIALOGMODIFYPWD = 15;

  private static final int LAYOUT_DIALOGNEXTTIME = 16;

  private static final int LAYOUT_DIALOGPRIVACY = 17;

  private static final int LAYOUT_DIALOGPWDLOGIN = 18;

  private static final int LAYOUT_DIALOGREALNAME = 19;

  private static final int LAYOUT_DIALOGREVIVE = 20;

  private static final int LAYOUT_DIALOGWHEELREWARD = 21;

  private static final int LAYOUT_FRAGMENTADDRESS = 22;

  private static final int LAYOUT_FRAGMENTAPPINFO = 23;

  private static final int LAYOUT_FRAGMENTCHILDADDRESS = 24;

  private static final int LAYOUT_FRAGMENTDEVELOP = 25;

  private static final int LAYOUT_FRAGMENTERROR = 26;

  private static final int LAYOUT_FRAGMENTEXCHANGE = 27;

  private static final int LAYOUT_FRAGMENTGAME = 28;

  private static final int LAYOUT_FRAGMENTHOME = 29;

  private static final int LAYOUT_FRAGMENTINVITE = 30;

  private static final int LAYOUT_FRAGMENTITEM = 31;

  private static final int LAYOUT_FRAGMENTLOGIN = 32;

  private static final int LAYOUT_FRAGMENTMY = 33;

  private static final int LAYOUT_FRAGMENTREGISTER = 34;

  private static final int LAYOUT_ITEMADDRESS = 35;

  private static final int LAYOUT_ITEMDEVELOP = 36;

  private static final int LAYOUT_ITEMEXCHANGE = 37;

  private static final int LAYOUT_ITEMEXCHANGEMY = 38;

  /**
   * This is the largest local number, and 39 is also the count of layouts, which is the capacity
   * given to both lookup tables.
   */
  private static final int LAYOUT_ITEMINVITELIST = 39;

  /**
   * Keys are R.layout resource ids and values are the private local numbers above. Callers never
   * see the local numbers; they only steer the switch in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

  static {
    // Filled once during class initialization, before any getDataBinder call can read it. A layout
    // left out here counts as unknown even if its switch case exists, because its lookup returns
    // 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_code, LAYOUT_ACTIVITYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exchange, LAYOUT_ACTIVITYEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_pwd, LAYOUT_ACTIVITYFORGETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game, LAYOUT_ACTIVITYGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launch, LAYOUT_ACTIVITYLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service, LAYOUT_ACTIVITYSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wheel, LAYOUT_ACTIVITYWHEEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_coin, LAYOUT_DIALOGCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm, LAYOUT_DIALOGCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift, LAYOUT_DIALOGGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_landscape_coin, LAYOUT_DIALOGLANDSCAPECOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login, LAYOUT_DIALOGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_modifypwd, LAYOUT_DIALOGMODIFYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_next_time, LAYOUT_DIALOGNEXTTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy, LAYOUT_DIALOGPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pwdlogin, LAYOUT_DIALOGPWDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_real_name, LAYOUT_DIALOGREALNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_revive, LAYOUT_DIALOGREVIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_wheel_reward, LAYOUT_DIALOGWHEELREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_address, LAYOUT_FRAGMENTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appinfo, LAYOUT_FRAGMENTAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_child_address, LAYOUT_FRAGMENTCHILDADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_develop, LAYOUT_FRAGMENTDEVELOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_error, LAYOUT_FRAGMENTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exchange, LAYOUT_FRAGMENTEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite, LAYOUT_FRAGMENTINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_item, LAYOUT_FRAGMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register, LAYOUT_FRAGMENTREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_address, LAYOUT_ITEMADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_develop, LAYOUT_ITEMDEVELOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exchange, LAYOUT_ITEMEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exchange_my, LAYOUT_ITEMEXCHANGEMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invite_list, LAYOUT_ITEMINVITELIST);
  }

  /**
   * Builds the binding for a single root view. For example, R.layout.dialog_coin becomes local
   * number 10, the tag must then equal "layout/dialog_coin_0", and a DialogCoinBindingImpl is
   * returned. An unknown layoutId yields null without reading the tag, and a known layout with a
   * null or different tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id skips the whole block and reaches the final return null rather than
    // throwing, so the caller can treat the layout as one this mapper does not handle.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. It is compared with equals against string
      // literals, so a tag of another type, such as an Integer, never matches and ends in that
      // case's exception.
      final Object tag = view.getTag();
      // A null tag fails here with a RuntimeException before the switch, so the per-layout
      // IllegalArgumentException reports only tags that are present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value from 1 to 39 that the lookup can return has a case, and each case either
      // returns or throws. Control therefore never leaves the switch normally, and the return null
      // at the end is reached only for unknown layouts.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCODE: {
          // The expected tag is "layout/", then the layout file name, then "_0". For example, a
          // view tagged "layout/activity_exchange_0" but passed with R.layout.activity_code fails
          // this test and throws below.
          if ("layout/activity_code_0".equals(tag)) {
            return new ActivityCodeBindingImpl(component, view);
          }
          // The message names the layout that was expected and appends the tag actually received.
          // String concatenation calls the tag's toString to build it.
          throw new IllegalArgumentException("The tag for activity_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXCHANGE: {
          if ("layout/activity_exchange_0".equals(tag)) {
            return new ActivityExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPWD: {
          if ("layout/activity_forget_pwd_0".equals(tag)) {
            return new ActivityForgetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAME: {
          if ("layout/activity_game_0".equals(tag)) {
            return new ActivityGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCH: {
          if ("layout/activity_launch_0".equals(tag)) {
            return new ActivityLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICE: {
          if ("layout/activity_service_0".equals(tag)) {
            return new ActivityServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWHEEL: {
          if ("layout/activity_wheel_0".equals(tag)) {
            return new ActivityWheelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wheel is invalid. Received: " + tag);
        }
        // Dialog layouts use local numbers 10 to 21 and follow the same pattern. The class built
        // is the layout name in camel case plus BindingImpl, so dialog_coin gives
        // DialogCoinBindingImpl.
        case  LAYOUT_DIALOGCOIN: {
          if ("layout/dialog_coin_0".equals(tag)) {
            return new DialogCoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONFIRM: {
          if ("layout/dialog_confirm_0".equals(tag)) {
            return new DialogConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGIFT: {
          if ("layout/dialog_gift_0".equals(tag)) {
            return new DialogGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLANDSCAPECOIN: {
          if ("layout/dialog_landscape_coin_0".equals(tag)) {
            return new DialogLandscapeCoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_landscape_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGIN: {
          if ("layout/dialog_login_0".equals(tag)) {
            return new DialogLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMODIFYPWD: {
          if ("layout/dialog_modifypwd_0".equals(tag)) {
            return new DialogModifypwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_modifypwd is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEXTTIME: {
          if ("layout/dialog_next_time_0".equals(tag)) {
            return new DialogNextTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_next_time is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACY: {
          if ("layout/dialog_privacy_0".equals(tag)) {
            return new DialogPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPWDLOGIN: {
          if ("layout/dialog_pwdlogin_0".equals(tag)) {
            return new DialogPwdloginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pwdlogin is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREALNAME: {
          if ("layout/dialog_real_name_0".equals(tag)) {
            return new DialogRealNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_real_name is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREVIVE: {
          if ("layout/dialog_revive_0".equals(tag)) {
            return new DialogReviveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_revive is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWHEELREWARD: {
          if ("layout/dialog_wheel_reward_0".equals(tag)) {
            return new DialogWheelRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_wheel_reward is invalid. Received: " + tag);
        }
        // Fragment layouts use local numbers 22 to 34 and are handled the same way; only the tag
        // literal and the class constructed differ from case to case.
        case  LAYOUT_FRAGMENTADDRESS: {
          if ("layout/fragment_address_0".equals(tag)) {
            return new FragmentAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPINFO: {
          if ("layout/fragment_appinfo_0".equals(tag)) {
            return new FragmentAppinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHILDADDRESS: {
          if ("layout/fragment_child_address_0".equals(tag)) {
            return new FragmentChildAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_child_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVELOP: {
          if ("layout/fragment_develop_0".equals(tag)) {
            return new FragmentDevelopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_develop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTERROR: {
          if ("layout/fragment_error_0".equals(tag)) {
            return new FragmentErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXCHANGE: {
          if ("layout/fragment_exchange_0".equals(tag)) {
            return new FragmentExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAME: {
          if ("layout/fragment_game_0".equals(tag)) {
            return new FragmentGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITE: {
          if ("layout/fragment_invite_0".equals(tag)) {
            return new FragmentInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITEM: {
          if ("layout/fragment_item_0".equals(tag)) {
            return new FragmentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if ("layout/fragment_my_0".equals(tag)) {
            return new FragmentMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTER: {
          if ("layout/fragment_register_0".equals(tag)) {
            return new FragmentRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
        }
        // Item layouts use local numbers 35 to 39. Each call constructs a new binding object and
        // nothing is cached, so binding the same view twice yields two distinct objects.
        case  LAYOUT_ITEMADDRESS: {
          if ("layout/item_address_0".equals(tag)) {
            return new ItemAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVELOP: {
          if ("layout/item_develop_0".equals(tag)) {
            return new ItemDevelopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_develop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXCHANGE: {
          if ("layout/item_exchange_0".equals(tag)) {
            return new ItemExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXCHANGEMY: {
          if ("layout/item_exchange_my_0".equals(tag)) {
            return new ItemExchangeMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_exchange_my is invalid. Received: " + tag);
        }
        // Adding a layout takes four matching edits: a new constant, an entry in
        // INTERNAL_LAYOUT_ID_LOOKUP, a case here and an entry in InnerLayoutIdLookup, with the
        // same tag string in the last two. Leaving out the case would let a known layout fall
        // through to return null.
        case  LAYOUT_ITEMINVITELIST: {
          if ("layout/item_invite_list_0".equals(tag)) {
            return new ItemInviteListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invite_list is invalid. Received: " + tag);
        }
      }
    }
    // Null here means only that this mapper does not handle the given layout id.
    return null;
  }

  /**
   * Handles a layout whose root is given as several views. Null or empty input returns null at
   * once, which also keeps views[0] from throwing ArrayIndexOutOfBoundsException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, only the first view's tag is inspected, and only to check for null. No
      // binding is constructed on any path, so every call that does not throw returns null.
      final Object tag = views[0].getTag();
      // As in the single-view method, a missing tag is an error, but here a non-null tag is never
      // compared with an expected string.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag back to its R.layout resource id; for example, "layout/fragment_my_0"
   * returns R.layout.fragment_my. A null tag returns 0 before the map is touched, and an unknown
   * tag also returns 0, so 0 is the single "no layout" answer.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that nested class's static initializer,
    // so the HashMap is built on the first call rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so the null test has to come
    // before the value is returned as an int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name. Any id other than 0 or 1 gives null, because
   * SparseArray.get returns null for missing keys, and the result is passed on unchecked.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As in getLayoutId, this first read loads InnerBrLookup and fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding fresh instances of four other mappers: the androidx
   * base adapters mapper and three from other libraries' packages. The list's initial capacity of
   * 4 matches these four adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tornebex.common.DataBinderMapperImpl());
    result.add(new com.tiamosu.fly.DataBinderMapperImpl());
    result.add(new com.tiamosu.navigation.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the tag-to-resource-id table. As a private static nested class, the JVM initializes
   * it only on first access, and that initialization runs once even when several threads make the
   * first call at the same time.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With capacity 39, HashMap rounds up to 64 buckets, whose default resize threshold of 48
     * exceeds the 39 entries, so filling it never triggers a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      // Keys must match the tag literals tested in getDataBinder character for character, so that
      // getLayoutId and getDataBinder agree on which tag belongs to which layout.
      sKeys.put("layout/activity_code_0", R.layout.activity_code);
      sKeys.put("layout/activity_exchange_0", R.layout.activity_exchange);
      sKeys.put("layout/activity_forget_pwd_0", R.layout.activity_forget_pwd);
      sKeys.put("layout/activity_game_0", R.layout.activity_game);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_launch_0", R.layout.activity_launch);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_service_0", R.layout.activity_service);
      sKeys.put("layout/activity_wheel_0", R.layout.activity_wheel);
      sKeys.put("layout/dialog_coin_0", R.layout.dialog_coin);
      sKeys.put("layout/dialog_confirm_0", R.layout.dialog_confirm);
      sKeys.put("layout/dialog_gift_0", R.layout.dialog_gift);
      sKeys.put("layout/dialog_landscape_coin_0", R.layout.dialog_landscape_coin);
      sKeys.put("layout/dialog_login_0", R.layout.dialog_login);
      sKeys.put("layout/dialog_modifypwd_0", R.layout.dialog_modifypwd);
      sKeys.put("layout/dialog_next_time_0", R.layout.dialog_next_time);
      sKeys.put("layout/dialog_privacy_0", R.layout.dialog_privacy);
      sKeys.put("layout/dialog_pwdlogin_0", R.layout.dialog_pwdlogin);
      sKeys.put("layout/dialog_real_name_0", R.layout.dialog_real_name);
      sKeys.put("layout/dialog_revive_0", R.layout.dialog_revive);
      sKeys.put("layout/dialog_wheel_reward_0", R.layout.dialog_wheel_reward);
      sKeys.put("layout/fragment_address_0", R.layout.fragment_address);
      sKeys.put("layout/fragment_appinfo_0", R.layout.fragment_appinfo);
      sKeys.put("layout/fragment_child_address_0", R.layout.fragment_child_address);
      sKeys.put("layout/fragment_develop_0", R.layout.fragment_develop);
      sKeys.put("layout/fragment_error_0", R.layout.fragment_error);
      sKeys.put("layout/fragment_exchange_0", R.layout.fragment_exchange);
      sKeys.put("layout/fragment_game_0", R.layout.fragment_game);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_invite_0", R.layout.fragment_invite);
      sKeys.put("layout/fragment_item_0", R.layout.fragment_item);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
      sKeys.put("layout/fragment_register_0", R.layout.fragment_register);
      sKeys.put("layout/item_address_0", R.layout.item_address);
      sKeys.put("layout/item_develop_0", R.layout.item_develop);
      sKeys.put("layout/item_exchange_0", R.layout.item_exchange);
      sKeys.put("layout/item_exchange_my_0", R.layout.item_exchange_my);
      sKeys.put("layout/item_invite_list_0", R.layout.item_invite_list);
    }
  }

  /**
   * Holder for variable names indexed by variable id; like InnerLayoutIdLookup, it is built only
   * on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // SparseArray keeps its int keys sorted and finds them by binary search, so the ids need no
      // particular insertion order.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }
}
