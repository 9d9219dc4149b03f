/*
 * Holds the view pager, the tab container frame and the tab layout for a layout binding;
 * subclasses supply the three views and the local field count through the constructor, and no
 * model setter or inflate method is declared.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class ViewPagerTabsBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final TabLayout tabLayout;

  protected ViewPagerTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewPager, FrameLayout tabContainer, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
  }
}
