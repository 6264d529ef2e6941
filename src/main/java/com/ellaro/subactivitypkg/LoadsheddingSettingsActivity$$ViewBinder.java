/*
 * ButterKnife binder for LoadsheddingSettingsActivity that finds each @Bind view by id, casts it
 * to its field type and stores it in the activity, then nulls the fields on unbind. It runs inside
 * ButterKnife.bind(this) after setContentView. Every lookup is required, so a missing id or a
 * wrong view type fails the bind.
 */
package com.ellaro.subactivitypkg;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ellaro.R;

public class LoadsheddingSettingsActivity$$ViewBinder<T extends LoadsheddingSettingsActivity> implements ViewBinder<T> {
  /**
   * setupViews uses backbtn, bkg, actionbarlayout and headtitle right after this bind, so they
   * must be bound first.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backbtn, "field 'backbtn'");
    target.backbtn = finder.castView(view, R.id.backbtn, "field 'backbtn'");
    view = finder.findRequiredView(source, R.id.headtitle, "field 'headtitle'");
    target.headtitle = finder.castView(view, R.id.headtitle, "field 'headtitle'");
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    view = finder.findRequiredView(source, R.id.actionbarlayout, "field 'actionbarlayout'");
    target.actionbarlayout = finder.castView(view, R.id.actionbarlayout, "field 'actionbarlayout'");
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
    target.toolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'toolbarContainer'");
    view = finder.findRequiredView(source, R.id.settingsList, "field 'settingsList'");
    target.settingsList = finder.castView(view, R.id.settingsList, "field 'settingsList'");
    view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiator_layout_in_main'");
    target.coordiator_layout_in_main = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiator_layout_in_main'");
  }

  /**
   * After this the activity holds no view references, and a later use of these fields gives a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.backbtn = null;
    target.headtitle = null;
    target.bkg = null;
    target.actionbarlayout = null;
    target.toolbarContainer = null;
    target.settingsList = null;
    target.coordiator_layout_in_main = null;
  }
}
