/*
 * Fills the seven view fields of a CategoriesSearchActivity from the layout held by source, and
 * clears them again. bind looks each view up by its resource id, then casts it to the field's
 * declared type; the quoted string names the field in the error raised when the id is absent or
 * the cast fails. unbind nulls the same seven fields, so a field added to one method must be added
 * to the other.
 */
package com.ellaro.android.commonactivity;

import android.view.View;

import butterknife.ButterKnife;

import com.ellaro.R;

public class CategoriesSearchActivity$$ViewBinder<T extends CategoriesSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backbtn, "field 'backbtn'");
    target.backbtn = finder.castView(view, R.id.backbtn, "field 'backbtn'");
    view = finder.findRequiredView(source, R.id.inputSearch, "field 'inputSearch'");
    target.inputSearch = finder.castView(view, R.id.inputSearch, "field 'inputSearch'");
    view = finder.findRequiredView(source, R.id.bkg, "field 'bkg'");
    target.bkg = finder.castView(view, R.id.bkg, "field 'bkg'");
    view = finder.findRequiredView(source, R.id.actionbarlayout, "field 'actionbarlayout'");
    target.actionbarlayout = finder.castView(view, R.id.actionbarlayout, "field 'actionbarlayout'");
    view = finder.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
    target.toolbarContainer = finder.castView(view, R.id.toolbar_container, "field 'toolbarContainer'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
    target.coordiatorLayoutInMain = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
  }

  /**
   * After this runs, the activity's fields no longer reference any view.
   */
  @Override public void unbind(T target) {
    target.backbtn = null;
    target.inputSearch = null;
    target.bkg = null;
    target.actionbarlayout = null;
    target.toolbarContainer = null;
    target.listView = null;
    target.coordiatorLayoutInMain = null;
  }
}
