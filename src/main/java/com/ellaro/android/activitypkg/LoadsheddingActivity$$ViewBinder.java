/*
 * Copies the views of a LoadsheddingActivity layout into the activity's fields, and later clears
 * them. bind looks up each of eighteen views by resource id in the given source and assigns it to
 * a field, cast to that field's type. unbind sets the same eighteen fields back to null. bind must
 * run after the layout is in place, because every lookup is required.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ellaro.R;

/**
 * Sits in the activity's package because the fields it writes are package-private.
 */
public class LoadsheddingActivity$$ViewBinder<T extends LoadsheddingActivity> implements ViewBinder<T> {
  /**
   * Each pair of lines finds a view and then casts it. findRequiredView throws an exception naming
   * the quoted field if the id is absent from source. castView throws the same way if the view is
   * not of the field's type. So one missing or mistyped view stops the whole binding.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backbtn, "field 'backbtn'");
    target.backbtn = finder.castView(view, R.id.backbtn, "field 'backbtn'");
    view = finder.findRequiredView(source, R.id.headtitle, "field 'headtitle'");
    target.headtitle = finder.castView(view, R.id.headtitle, "field 'headtitle'");
    view = finder.findRequiredView(source, R.id.reload, "field 'reload'");
    target.reload = finder.castView(view, R.id.reload, "field 'reload'");
    view = finder.findRequiredView(source, R.id.searchbtn, "field 'searchbtn'");
    target.searchbtn = finder.castView(view, R.id.searchbtn, "field 'searchbtn'");
    view = finder.findRequiredView(source, R.id.settings, "field 'settings'");
    target.settings = finder.castView(view, R.id.settings, "field 'settings'");
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    view = finder.findRequiredView(source, R.id.actionbarlayout, "field 'actionbarlayout'");
    target.actionbarlayout = finder.castView(view, R.id.actionbarlayout, "field 'actionbarlayout'");
    // The id and the field name differ here (toolbar_container becomes toolbarContainer). The
    // quoted text names the field, and that is what an error message reports.
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
    target.toolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'toolbarContainer'");
    view = finder.findRequiredView(source, R.id.holder, "field 'holder'");
    target.holder = finder.castView(view, R.id.holder, "field 'holder'");
    view = finder.findRequiredView(source, R.id.materialViewPager, "field 'materialViewPager'");
    target.materialViewPager = finder.castView(view, R.id.materialViewPager, "field 'materialViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    // The same id-to-field renaming as toolbarContainer: the error text names the camel-case
    // field, not the layout id.
    view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
    target.coordiatorLayoutInMain = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
  }

  /**
   * Drops the activity's references to its views, so any use of these fields after unbind gets
   * null. This list must stay in step with bind when a view is added or removed.
   */
  @Override public void unbind(T target) {
    target.backbtn = null;
    target.headtitle = null;
    target.reload = null;
    target.searchbtn = null;
    target.settings = null;
    target.bkg = null;
    target.actionbarlayout = null;
    target.toolbarContainer = null;
    target.holder = null;
    target.materialViewPager = null;
    target.tabs = null;
    target.tablayout = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.bannerimage = null;
    target.adView = null;
    target.coordiatorLayoutInMain = null;
  }
}
