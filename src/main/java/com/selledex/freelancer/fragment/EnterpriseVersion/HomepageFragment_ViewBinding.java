/*
 * Binds the fragment's LRecyclerView field to the homepage_recyclerview view of the inflated
 * layout, and clears it again on unbind. unbind nulls both the field and the stored target, so a
 * second call throws.
 */
package com.selledex.freelancer.fragment.EnterpriseVersion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.selledex.freelancer.R;

/**
 * Created by ButterKnife.bind in onCreateView. Binds the homepage list.
 */
public class HomepageFragment_ViewBinding<T extends HomepageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomepageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an LRecyclerView, and
    // the quoted field name appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.homepage_recyclerview, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
