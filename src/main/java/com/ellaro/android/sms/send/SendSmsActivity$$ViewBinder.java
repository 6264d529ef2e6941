/*
 * Connects SendSmsActivity's view fields to the views of its inflated layout through ButterKnife,
 * and clears them again. bind looks each id up in the source with findRequiredView and casts it to
 * the field's type with castView; unbind sets the same fields to null. bind must run after the
 * layout is in place and before any of these fields is read, and unbind only once none of the
 * views is used again.
 */
package com.ellaro.android.sms.send;

import android.view.View;

import butterknife.ButterKnife;

import com.ellaro.R;

/**
 * T can be SendSmsActivity or a subclass of it. The fields are assigned directly, so they cannot
 * be private.
 */
public class SendSmsActivity$$ViewBinder<T extends SendSmsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the inflated layout. The quoted field
   * description is used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and stored in its field before the
    // next lookup replaces it.
    View view;
    // Views are bound in this fixed order. An id missing from the layout stops bind at that
    // lookup, so the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.titletxt, "field 'titletxt'");
    target.titletxt = finder.castView(view, R.id.titletxt, "field 'titletxt'");
    view = finder.findRequiredView(source, R.id.subtitletxt, "field 'subtitletxt'");
    target.subtitletxt = finder.castView(view, R.id.subtitletxt, "field 'subtitletxt'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The layout id and the field name differ here (toolbar_layout and toolbarLayout); the quoted
    // description always names the Java field.
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    // Same pattern: the id app_bar fills the field appBar.
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.card_container, "field 'cardContainer'");
    target.cardContainer = finder.castView(view, R.id.card_container, "field 'cardContainer'");
    view = finder.findRequiredView(source, R.id.widgetlayoutleft, "field 'widgetlayoutleft'");
    target.widgetlayoutleft = finder.castView(view, R.id.widgetlayoutleft, "field 'widgetlayoutleft'");
    view = finder.findRequiredView(source, R.id.widgetlayoutmid, "field 'widgetlayoutmid'");
    target.widgetlayoutmid = finder.castView(view, R.id.widgetlayoutmid, "field 'widgetlayoutmid'");
    view = finder.findRequiredView(source, R.id.widgetlayoutright, "field 'widgetlayoutright'");
    target.widgetlayoutright = finder.castView(view, R.id.widgetlayoutright, "field 'widgetlayoutright'");
    view = finder.findRequiredView(source, R.id.layoutparent, "field 'layoutparent'");
    target.layoutparent = finder.castView(view, R.id.layoutparent, "field 'layoutparent'");
    // The id and the field share this spelling. Renaming only one of them breaks either the lookup
    // or the assignment.
    view = finder.findRequiredView(source, R.id.widgetlayoutbuttom, "field 'widgetlayoutbuttom'");
    target.widgetlayoutbuttom = finder.castView(view, R.id.widgetlayoutbuttom, "field 'widgetlayoutbuttom'");
    view = finder.findRequiredView(source, R.id.brandicon, "field 'brandicon'");
    target.brandicon = finder.castView(view, R.id.brandicon, "field 'brandicon'");
    view = finder.findRequiredView(source, R.id.sendsmsbtn, "field 'sendsmsbtn'");
    target.sendsmsbtn = finder.castView(view, R.id.sendsmsbtn, "field 'sendsmsbtn'");
    view = finder.findRequiredView(source, R.id.view8, "field 'view8'");
    target.view8 = finder.castView(view, R.id.view8, "field 'view8'");
    view = finder.findRequiredView(source, R.id.chargestxt, "field 'chargestxt'");
    target.chargestxt = finder.castView(view, R.id.chargestxt, "field 'chargestxt'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    // castView throws if the view found under this id is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    // The id and the field share this spelling as well.
    view = finder.findRequiredView(source, R.id.cordinatelayout, "field 'cordinatelayout'");
    target.cordinatelayout = finder.castView(view, R.id.cordinatelayout, "field 'cordinatelayout'");
  }

  /**
   * Clears every bound field. After this, any code that touches these views throws a
   * NullPointerException, so nothing may use them once unbind has run.
   */
  @Override public void unbind(T target) {
    // Nulls the same 22 fields that bind assigns. A field added to bind has to be added here too,
    // or the activity keeps holding its old view.
    target.titletxt = null;
    target.subtitletxt = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.cardContainer = null;
    target.widgetlayoutleft = null;
    target.widgetlayoutmid = null;
    target.widgetlayoutright = null;
    target.layoutparent = null;
    target.widgetlayoutbuttom = null;
    target.brandicon = null;
    target.sendsmsbtn = null;
    target.view8 = null;
    target.chargestxt = null;
    target.bannerimage = null;
    target.adView = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.bkg = null;
    target.cordinatelayout = null;
  }
}
