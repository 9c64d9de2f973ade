/*
 * Maps nine layout resources to their data binding classes. A layout resource id is first turned
 * into a small internal number from 1 to 9 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then
 * checks the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * binding. getLayoutId runs the other way, from a tag string back to a resource id, and
 * convertBrIdToString names binding variable ids. collectDependencies returns the base adapters
 * mapper so the data binding library can consult it as well.
 */
package org.strongswan.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.strongswan.android.databinding.ActivityMainBindingImpl;
import org.strongswan.android.databinding.CountryItemBindingImpl;
import org.strongswan.android.databinding.FragmentConnectingBindingImpl;
import org.strongswan.android.databinding.FragmentCountriesBindingImpl;
import org.strongswan.android.databinding.FragmentHomeBindingImpl;
import org.strongswan.android.databinding.FragmentPremiumBindingImpl;
import org.strongswan.android.databinding.FragmentSplashBindingImpl;
import org.strongswan.android.databinding.RewardDialogFragmentBindingImpl;
import org.strongswan.android.databinding.ShopItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_COUNTRYITEM = 2;

  private static final int LAYOUT_FRAGMENTCONNECTING = 3;

  private static final int LAYOUT_FRAGMENTCOUNTRIES = 4;

  private static final int LAYOUT_FRAGMENTHOME = 5;

  private static final int LAYOUT_FRAGMENTPREMIUM = 6;

  private static final int LAYOUT_FRAGMENTSPLASH = 7;

  private static final int LAYOUT_REWARDDIALOGFRAGMENT = 8;

  private static final int LAYOUT_SHOPITEM = 9;

  /**
   * Sized for the nine layouts; the keys are R.layout ids and the values are the constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.country_item, LAYOUT_COUNTRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connecting, LAYOUT_FRAGMENTCONNECTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_countries, LAYOUT_FRAGMENTCOUNTRIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium, LAYOUT_FRAGMENTPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reward_dialog_fragment, LAYOUT_REWARDDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shop_item, LAYOUT_SHOPITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_home looks up to 5. Any layout not registered in the static block
    // gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For every known layout, a null tag is rejected with a RuntimeException before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The tag must match exactly, including the _0 suffix. A view inflated from another
          // layout, or one whose tag was changed, throws an IllegalArgumentException naming the
          // layout and the tag received.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_COUNTRYITEM: {
          if("layout/country_item_0".equals(tag)) {
            return new CountryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for country_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTING: {
          if("layout/fragment_connecting_0".equals(tag)) {
            return new FragmentConnectingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connecting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRIES: {
          if("layout/fragment_countries_0".equals(tag)) {
            return new FragmentCountriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_countries is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM: {
          if("layout/fragment_premium_0".equals(tag)) {
            return new FragmentPremiumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_REWARDDIALOGFRAGMENT: {
          if("layout/reward_dialog_fragment_0".equals(tag)) {
            return new RewardDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reward_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPITEM: {
          if("layout/shop_item_0".equals(tag)) {
            return new ShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of the nine; the caller gets null rather than an
    // exception.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for null; whatever its value, this method
      // returns null whenever it does not throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/shop_item_0" gives R.layout.shop_item. An unknown tag misses the map and
    // yields 0, as a null tag does above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; any other id returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so sKeys is built when it is first read, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Like InnerBrLookup, it is
   * filled on first use, here by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_main_0", org.strongswan.android.R.layout.activity_main);
      sKeys.put("layout/country_item_0", org.strongswan.android.R.layout.country_item);
      sKeys.put("layout/fragment_connecting_0", org.strongswan.android.R.layout.fragment_connecting);
      sKeys.put("layout/fragment_countries_0", org.strongswan.android.R.layout.fragment_countries);
      sKeys.put("layout/fragment_home_0", org.strongswan.android.R.layout.fragment_home);
      sKeys.put("layout/fragment_premium_0", org.strongswan.android.R.layout.fragment_premium);
      sKeys.put("layout/fragment_splash_0", org.strongswan.android.R.layout.fragment_splash);
      sKeys.put("layout/reward_dialog_fragment_0", org.strongswan.android.R.layout.reward_dialog_fragment);
      sKeys.put("layout/shop_item_0", org.strongswan.android.R.layout.shop_item);
    }
  }
}
