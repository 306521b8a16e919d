/*
 * Holds final references to sixteen views of the fragment_market layout: three CardViews, three
 * RecyclerViews, four RelativeLayouts, an EditText, an ImageView, a NestedScrollView, a
 * SwipeRefreshLayout, and a floating action menu and button from the com.github.clans.fab library.
 * The protected constructor receives them already located, which FragmentMarketBindingImpl does
 * from its id-to-slot table. The static inflate and bind methods go through ViewDataBinding with
 * R.layout.fragment_market and return the binding typed as this class. Overloads without a
 * component argument add DataBindingUtil's default component and delegate to the deprecated ones.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.solroren.R;

public abstract class FragmentMarketBinding extends ViewDataBinding {
  /**
   * The three CardViews pair by name with the RecyclerViews and RelativeLayouts below. The
   * subclass fills each one from its own slot in the bindings array.
   */
  @NonNull
  public final CardView cardFeatured;

  @NonNull
  public final CardView cardNewly;

  @NonNull
  public final CardView cardTop;

  @NonNull
  public final EditText edSearch;

  /**
   * These FloatingActionButton and FloatingActionMenu types come from com.github.clans.fab, not
   * from the Material components library.
   */
  @NonNull
  public final FloatingActionButton fabAddProduct;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final FloatingActionMenu menuLabelsRight;

  @NonNull
  public final NestedScrollView nested;

  @NonNull
  public final RecyclerView recyclerFeatured;

  @NonNull
  public final RecyclerView recyclerNewly;

  @NonNull
  public final RecyclerView recyclerTopCategories;

  @NonNull
  public final RelativeLayout rlFeaturedOffers;

  @NonNull
  public final RelativeLayout rlNewlyAdded;

  @NonNull
  public final RelativeLayout rlSearchBar;

  @NonNull
  public final RelativeLayout rlTopCategory;

  /**
   * swipe is the only SwipeRefreshLayout in this layout. Starting and stopping its refresh
   * indicator is left to the code holding the binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  /**
   * Parameter order must match the order in which FragmentMarketBindingImpl passes its casts.
   * Several neighbouring parameters share a type, so swapping two RecyclerViews or RelativeLayouts
   * would still compile but attach the wrong view.
   */
  protected FragmentMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardFeatured, CardView cardNewly, CardView cardTop, EditText edSearch,
      FloatingActionButton fabAddProduct, ImageView imgSearch, FloatingActionMenu menuLabelsRight,
      NestedScrollView nested, RecyclerView recyclerFeatured, RecyclerView recyclerNewly,
      RecyclerView recyclerTopCategories, RelativeLayout rlFeaturedOffers,
      RelativeLayout rlNewlyAdded, RelativeLayout rlSearchBar, RelativeLayout rlTopCategory,
      SwipeRefreshLayout swipe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardFeatured = cardFeatured;
    this.cardNewly = cardNewly;
    this.cardTop = cardTop;
    this.edSearch = edSearch;
    this.fabAddProduct = fabAddProduct;
    this.imgSearch = imgSearch;
    this.menuLabelsRight = menuLabelsRight;
    this.nested = nested;
    this.recyclerFeatured = recyclerFeatured;
    this.recyclerNewly = recyclerNewly;
    this.recyclerTopCategories = recyclerTopCategories;
    this.rlFeaturedOffers = rlFeaturedOffers;
    this.rlNewlyAdded = rlNewlyAdded;
    this.rlSearchBar = rlSearchBar;
    this.rlTopCategory = rlTopCategory;
    this.swipe = swipe;
  }

  @NonNull
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload must stay because the three-argument form delegates to it.
    return ViewDataBinding.<FragmentMarketBinding>inflateInternal(inflater, R.layout.fragment_market, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root view's layout params are not applied during inflation.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach: the caller adds the returned root to its container.
    return ViewDataBinding.<FragmentMarketBinding>inflateInternal(inflater, R.layout.fragment_market, null, false, component);
  }

  public static FragmentMarketBinding bind(@NonNull View view) {
    // Used when the view tree already exists, for example from a fragment's own inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMarketBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view tree inflated from fragment_market, whose id is passed along.
    return (FragmentMarketBinding)bind(component, view, R.layout.fragment_market);
  }
}
