/*
 * Binds the activity's view fields to views in its inflated layout. bind looks up each required
 * view by its resource id in the source, casts it to the field's declared type and assigns it to
 * the target. unbind sets the same fourteen fields back to null. Both methods work on the same set
 * of fields, so adding or removing a bound view means changing both.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ellaro.R;

/**
 * Butter Knife locates this binder by the activity's class name plus the $$ViewBinder suffix, and
 * the type bound T lets it write the activity's package-private fields directly.
 */
public class CustomCatagoriesActivity$$ViewBinder<T extends CustomCatagoriesActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception naming the quoted field if the layout lacks
   * that id, so a layout change that drops one of these ids stops the activity in onCreate rather
   * than leaving a null field.
   */
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type, and the quoted description is
    // reused in its error if the view has the wrong class.
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.card_container, "field 'cardContainer'");
    target.cardContainer = finder.castView(view, R.id.card_container, "field 'cardContainer'");
    view = finder.findRequiredView(source, R.id.results_listview, "field 'resultsListview'");
    target.resultsListview = finder.castView(view, R.id.results_listview, "field 'resultsListview'");
    view = finder.findRequiredView(source, R.id.view8, "field 'view8'");
    target.view8 = finder.castView(view, R.id.view8, "field 'view8'");
    view = finder.findRequiredView(source, R.id.lay, "field 'lay'");
    target.lay = finder.castView(view, R.id.lay, "field 'lay'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
    target.coordiatorLayoutInMain = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
  }

  /**
   * Clearing each field drops the activity's references to the view hierarchy, and every field
   * assigned in bind is cleared here.
   */
  @Override
  public void unbind(T target) {
    target.bkg = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.cardContainer = null;
    target.resultsListview = null;
    target.view8 = null;
    target.lay = null;
    target.bannerimage = null;
    target.adView = null;
    target.coordiatorLayoutInMain = null;
  }
}
