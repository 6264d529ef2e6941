/*
 * Connects the views of an EmergencyContact screen to its fields, and later clears them. bind
 * looks up each view by resource id in the source and casts it to the type of the matching field.
 * unbind nulls the same seven fields. bind must run after the layout is inflated, because each
 * lookup is for a view that must exist.
 */
package com.ellaro.android.activitypkg;

import butterknife.ButterKnife;

import com.ellaro.R;

public class EmergencyContact$$ViewBinder<T extends EmergencyContact> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each call passes the id and a description of the field, so ButterKnife can name the
        // field if the view is absent or has the wrong type.
        target.backbtn = finder.castView(finder.findRequiredView(source, R.id.backbtn, "field 'backbtn'"),
                R.id.backbtn, "field 'backbtn'");
        target.headtitle = finder.castView(finder.findRequiredView(source, R.id.headtitle,
                "field 'headtitle'"), R.id.headtitle, "field 'headtitle'");
        target.actionbarlayout = finder.castView(finder.findRequiredView(source, R.id.actionbarlayout,
                "field 'actionbarlayout'"), R.id.actionbarlayout, "field 'actionbarlayout'");
        target.toolbarContainer = finder.castView(finder.findRequiredView(source,
                R.id.toolbar_container, "field 'toolbarContainer'"), R.id.toolbar_container, "field 'toolbarContainer'");
        target.inputSearch = finder.castView(finder.findRequiredView(source, R.id.inputSearch,
                "field 'inputSearch'"), R.id.inputSearch, "field 'inputSearch'");
        target.resultsListview = finder.castView(finder.findRequiredView(source,
                R.id.results_listview, "field 'resultsListview'"), R.id.results_listview, "field 'resultsListview'");
        target.coordiatorLayoutInMain = finder.castView(finder.findRequiredView(source,
                R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'"), R.id.coordiator_layout_in_main,
                "field 'coordiatorLayoutInMain'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the activity no longer holds views after teardown.
        target.backbtn = null;
        target.headtitle = null;
        target.actionbarlayout = null;
        target.toolbarContainer = null;
        target.inputSearch = null;
        target.resultsListview = null;
        target.coordiatorLayoutInMain = null;
    }
}
