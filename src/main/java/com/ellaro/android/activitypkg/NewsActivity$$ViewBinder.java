/*
 * Connects NewsActivity's view fields to its layout: bind looks up each id in the given source,
 * checks that it exists and casts it to the field's type, and unbind clears the same eleven
 * fields. bind must run after the layout is set and before any of these fields is used.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ellaro.R;

public class NewsActivity$$ViewBinder<T extends NewsActivity> implements ViewBinder<T> {
  /**
   * When an id is missing from the layout, findRequiredView throws an exception whose message uses
   * the description string, such as "field 'bkg'". The single view variable is reused for each
   * lookup.
   */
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
    view = finder.findRequiredView(source, R.id.noticebannertxt, "field 'noticebannertxt'");
    target.noticebannertxt = finder.castView(view, R.id.noticebannertxt, "field 'noticebannertxt'");
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = finder.castView(view, R.id.closeimg, "field 'closeimg'");
    view = finder.findRequiredView(source, R.id.noticebanner, "field 'noticebanner'");
    target.noticebanner = finder.castView(view, R.id.noticebanner, "field 'noticebanner'");
    view = finder.findRequiredView(source, R.id.news_recyclerview, "field 'newsRecyclerview'");
    target.newsRecyclerview = finder.castView(view, R.id.news_recyclerview, "field 'newsRecyclerview'");
    view = finder.findRequiredView(source, R.id.pulltorefresh, "field 'pulltorefresh'");
    target.pulltorefresh = finder.castView(view, R.id.pulltorefresh, "field 'pulltorefresh'");
    view = finder.findRequiredView(source, R.id.bannerimage, "field 'bannerimage'");
    target.bannerimage = finder.castView(view, R.id.bannerimage, "field 'bannerimage'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
  }

  /**
   * Dropping the references lets the views be released while the target object lives on. Every
   * field is null afterwards, so any later use throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.bkg = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.noticebannertxt = null;
    target.closeimg = null;
    target.noticebanner = null;
    target.newsRecyclerview = null;
    target.pulltorefresh = null;
    target.bannerimage = null;
    target.adView = null;
  }
}
