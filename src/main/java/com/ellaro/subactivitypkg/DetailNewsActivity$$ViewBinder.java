/*
 * Binds the views of a DetailNewsActivity layout to the activity's fields and clears them again.
 * bind looks up each id in the given source through the Finder and casts the result into the
 * matching field, and unbind sets the same twenty fields to null. Fields and ids pair one to one,
 * so any field added to the activity needs a matching lookup here and a matching null in unbind.
 */
package com.ellaro.subactivitypkg;

import android.view.View;

import com.ellaro.R;

public class DetailNewsActivity$$ViewBinder<T extends com.ellaro.subactivitypkg.DetailNewsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The order of the lookups does not matter, because each pair only reads source and writes one
   * field. If the layout lacks any listed id, findRequiredView throws, so every id here must exist
   * in the inflated layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view to the castView call that follows.
    View view;
    // The quoted text names the field in the error message raised when the id is not found.
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    // castView converts to the field's declared type, here SquareImageView. A view of any other
    // type at this id makes the binding fail.
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.newstitle, "field 'newstitle'");
    target.newstitle = finder.castView(view, R.id.newstitle, "field 'newstitle'");
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    // The field and the id both keep the spelling relativeLayou, so renaming either means changing
    // it here and in the activity.
    view = finder.findRequiredView(source, R.id.relativeLayou, "field 'relativeLayou'");
    target.relativeLayou = finder.castView(view, R.id.relativeLayou, "field 'relativeLayou'");
    view = finder.findRequiredView(source, R.id.newscontent, "field 'newscontent'");
    target.newscontent = finder.castView(view, R.id.newscontent, "field 'newscontent'");
    view = finder.findRequiredView(source, R.id.datetxt, "field 'datetxt'");
    target.datetxt = finder.castView(view, R.id.datetxt, "field 'datetxt'");
    view = finder.findRequiredView(source, R.id.readmorebtn, "field 'readmorebtn'");
    target.readmorebtn = finder.castView(view, R.id.readmorebtn, "field 'readmorebtn'");
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.view8, "field 'view8'");
    target.view8 = finder.castView(view, R.id.view8, "field 'view8'");
    view = finder.findRequiredView(source, R.id.lay, "field 'lay'");
    target.lay = finder.castView(view, R.id.lay, "field 'lay'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.relativ, "field 'relativ'");
    target.relativ = finder.castView(view, R.id.relativ, "field 'relativ'");
  }

  /**
   * Drops every view reference so the activity stops holding the views. The fields stay null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.bkg = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.logo = null;
    target.newstitle = null;
    target.author = null;
    target.relativeLayou = null;
    target.newscontent = null;
    target.datetxt = null;
    target.readmorebtn = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.view8 = null;
    target.lay = null;
    target.fab = null;
    target.bannerimage = null;
    target.adView = null;
    target.relativ = null;
  }
}
