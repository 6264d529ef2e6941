/*
 * Copies each bound view from a layout source into the matching field of a GoldSilverActivity, and
 * later clears those fields. bind looks up every id with the Finder's findRequiredView and then
 * uses castView to convert the view to the field's declared type. The quoted description names the
 * field in the error raised when an id is absent. unbind sets the same 24 fields to null, so it
 * should come after bind and once the views are no longer needed, since every field reads as null
 * afterwards.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

import butterknife.ButterKnife;

import com.ellaro.R;

public class GoldSilverActivity$$ViewBinder<T extends GoldSilverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup, and each pair of lines is a find and then a
   * cast for one field. Adding a bound field to the activity therefore means adding its pair here
   * and its null in unbind. Lookups run in declaration order, so the first required id missing
   * from the source throws and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
    target.coordiatorLayoutInMain = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
    view = finder.findRequiredView(source, R.id.backbtn, "field 'backbtn'");
    target.backbtn = finder.castView(view, R.id.backbtn, "field 'backbtn'");
    view = finder.findRequiredView(source, R.id.reloadbtn, "field 'reloadbtn'");
    target.reloadbtn = finder.castView(view, R.id.reloadbtn, "field 'reloadbtn'");
    view = finder.findRequiredView(source, R.id.datetxt, "field 'datetxt'");
    target.datetxt = finder.castView(view, R.id.datetxt, "field 'datetxt'");
    view = finder.findRequiredView(source, R.id.pricetxt, "field 'pricetxt'");
    target.pricetxt = finder.castView(view, R.id.pricetxt, "field 'pricetxt'");
    view = finder.findRequiredView(source, R.id.typedropdwn, "field 'typedropdwn'");
    target.typedropdwn = finder.castView(view, R.id.typedropdwn, "field 'typedropdwn'");
    view = finder.findRequiredView(source, R.id.mesuredropdwn, "field 'mesuredropdwn'");
    target.mesuredropdwn = finder.castView(view, R.id.mesuredropdwn, "field 'mesuredropdwn'");
    view = finder.findRequiredView(source, R.id.relativeLayout6, "field 'relativeLayout6'");
    target.relativeLayout6 = finder.castView(view, R.id.relativeLayout6, "field 'relativeLayout6'");
    view = finder.findRequiredView(source, R.id.mesuretxt, "field 'mesuretxt'");
    target.mesuretxt = finder.castView(view, R.id.mesuretxt, "field 'mesuretxt'");
    view = finder.findRequiredView(source, R.id.pricecaltxt, "field 'pricecaltxt'");
    target.pricecaltxt = finder.castView(view, R.id.pricecaltxt, "field 'pricecaltxt'");
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    view = finder.findRequiredView(source, R.id.actionbarlayout, "field 'actionbarlayout'");
    target.actionbarlayout = finder.castView(view, R.id.actionbarlayout, "field 'actionbarlayout'");
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
    target.toolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'toolbarContainer'");
    // There is no castView here because linearLayout2 is declared as a plain View, so the found
    // view is assigned as it is.
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = view;
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.holder, "field 'holder'");
    target.holder = finder.castView(view, R.id.holder, "field 'holder'");
    view = finder.findRequiredView(source, R.id.pricelist, "field 'pricelist'");
    target.pricelist = finder.castView(view, R.id.pricelist, "field 'pricelist'");
    view = finder.findRequiredView(source, R.id.sourcetxt, "field 'sourcetxt'");
    target.sourcetxt = finder.castView(view, R.id.sourcetxt, "field 'sourcetxt'");
    view = finder.findRequiredView(source, R.id.chargetxt, "field 'chargetxt'");
    target.chargetxt = finder.castView(view, R.id.chargetxt, "field 'chargetxt'");
    view = finder.findRequiredView(source, R.id.relativeLayout7, "field 'relativeLayout7'");
    target.relativeLayout7 = finder.castView(view, R.id.relativeLayout7, "field 'relativeLayout7'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    // adView is required like every other field, so a layout without this id fails the whole bind.
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity no longer references those
   * views. The views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.coordiatorLayoutInMain = null;
    target.backbtn = null;
    target.reloadbtn = null;
    target.datetxt = null;
    target.pricetxt = null;
    target.typedropdwn = null;
    target.mesuredropdwn = null;
    target.relativeLayout6 = null;
    target.mesuretxt = null;
    target.pricecaltxt = null;
    target.bkg = null;
    target.actionbarlayout = null;
    target.toolbarContainer = null;
    target.linearLayout2 = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.holder = null;
    target.pricelist = null;
    target.sourcetxt = null;
    target.chargetxt = null;
    target.relativeLayout7 = null;
    target.bannerimage = null;
    target.adView = null;
  }
}
