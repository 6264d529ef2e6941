/*
 * Assigns the twelve annotated views of a CatagoriesActivity layout to its fields and clears them
 * again. bind looks up each id with findRequiredView and casts it to the field's type with
 * castView. The string argument names the field for the error raised when a view is missing or of
 * the wrong type. unbind sets every one of those fields back to null so the activity stops holding
 * the views. CatagoriesActivity.onCreate triggers bind through ButterKnife.bind(this) right after
 * setContentView.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ellaro.R;

/**
 * T is bounded by CatagoriesActivity so that its package-private fields can be assigned directly,
 * which is why the binder lives in the same package.
 */
public class CatagoriesActivity$$ViewBinder<T extends CatagoriesActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.card_container, "field 'cardContainer'");
    target.cardContainer = finder.castView(view, R.id.card_container, "field 'cardContainer'");
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.results_listview, "field 'resultsListview'");
    target.resultsListview = finder.castView(view, R.id.results_listview, "field 'resultsListview'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
    target.coordiatorLayoutInMain = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
  }

  /**
   * This list must mirror the fields set in bind, or a view bound there stays referenced after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.bkg = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.cardContainer = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.resultsListview = null;
    target.bannerimage = null;
    target.adView = null;
    target.coordiatorLayoutInMain = null;
  }
}
