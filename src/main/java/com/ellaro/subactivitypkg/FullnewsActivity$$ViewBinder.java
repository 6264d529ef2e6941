/*
 * ButterKnife binder that looks up each view FullnewsActivity declares with @Bind and stores it in
 * the matching field, then clears those fields on unbind. bind runs when ButterKnife.bind(this) is
 * called in onCreate, after setContentView, so every id must exist in the inflated layout. Each
 * lookup is required, so a missing id makes findRequiredView fail with the given field description
 * instead of leaving a null field.
 */
package com.ellaro.subactivitypkg;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.google.android.gms.ads.AdView;
import com.ellaro.R;

public class FullnewsActivity$$ViewBinder<T extends FullnewsActivity> implements ViewBinder<T> {
  /**
   * Here source is the activity itself; castView converts the found View to the field's declared
   * type, so a layout view of another type fails at this step.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'");
    target.progressBar2 = finder.castView(view, R.id.progressBar2, "field 'progressBar2'");
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.newsview, "field 'newsview'");
    target.newsview = finder.castView(view, R.id.newsview, "field 'newsview'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds its views; the fields must
   * not be used after this.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appBar = null;
    target.progressBar2 = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.newsview = null;
    target.bannerimage = null;
    target.adView = null;
  }
}
