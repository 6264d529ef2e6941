/*
 * Looks up each view the SearchLocationActivity screen needs by resource id, casts it to the
 * target field's type and assigns it; unbind clears those fields again.
 */
package com.ellaro.android.commonactivity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ellaro.R;

public class SearchLocationActivity$$ViewBinder<T extends com.ellaro.android.commonactivity.SearchLocationActivity> implements ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted field description when the layout lacks an id, so all
   * five views must exist in the bound layout.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.inputSearch, "field 'inputSearch'");
    target.inputSearch = finder.castView(view, R.id.inputSearch, "field 'inputSearch'");
    view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
    target.coordiatorLayoutInMain = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
  }

  /**
   * Nulling the five fields releases the activity's references to its views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.appBar = null;
    target.listView = null;
    target.inputSearch = null;
    target.coordiatorLayoutInMain = null;
  }
}
