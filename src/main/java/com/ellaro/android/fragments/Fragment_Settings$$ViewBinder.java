/*
 * Connects the settings fragment's annotated fields to views in its layout. bind finds each view
 * id in the source, fails if it is absent, and casts it to the field's type; unbind clears the
 * same ten fields. ButterKnife looks this class up by name when the fragment calls bind and
 * unbind.
 */
package com.ellaro.android.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ellaro.R;

public class Fragment_Settings$$ViewBinder<T extends Fragment_Settings> implements ViewBinder<T>
{
	@Override public void bind(final Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView throws when the id is missing from the inflated layout; the quoted
		// string names the field in that error message.
		view = finder.findRequiredView(source, R.id.englishrdbtn, "field 'englishrdbtn'");
		// castView throws if the view found is not of the field's declared type, so a layout
		// change that swaps widget classes fails here.
		target.englishrdbtn = finder.castView(view, R.id.englishrdbtn, "field 'englishrdbtn'");
		view = finder.findRequiredView(source, R.id.nepalirdbtn, "field 'nepalirdbtn'");
		target.nepalirdbtn = finder.castView(view, R.id.nepalirdbtn, "field 'nepalirdbtn'");
		view = finder.findRequiredView(source, R.id.languagerRadioGroup, "field 'languagerRadioGroup'");
		target.languagerRadioGroup = finder.castView(view, R.id.languagerRadioGroup, "field 'languagerRadioGroup'");
		view = finder.findRequiredView(source, R.id.businesschk, "field 'businesschk'");
		target.businesschk = finder.castView(view, R.id.businesschk, "field 'businesschk'");
		view = finder.findRequiredView(source, R.id.educationchk, "field 'educationchk'");
		target.educationchk = finder.castView(view, R.id.educationchk, "field 'educationchk'");
		view = finder.findRequiredView(source, R.id.entertainment_chk, "field 'entertainmentChk'");
		target.entertainmentChk = finder.castView(view, R.id.entertainment_chk, "field 'entertainmentChk'");
		view = finder.findRequiredView(source, R.id.health_chk, "field 'healthChk'");
		target.healthChk = finder.castView(view, R.id.health_chk, "field 'healthChk'");
		view = finder.findRequiredView(source, R.id.political_chk, "field 'politicalChk'");
		target.politicalChk = finder.castView(view, R.id.political_chk, "field 'politicalChk'");
		view = finder.findRequiredView(source, R.id.sports_chk, "field 'sportsChk'");
		target.sportsChk = finder.castView(view, R.id.sports_chk, "field 'sportsChk'");
		// The coordinator layout is bound like the rest, so it must be in the same inflated layout
		// as the radio buttons and checkboxes.
		view = finder.findRequiredView(source, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
		target.coordiatorLayoutInMain = finder.castView(view, R.id.coordiator_layout_in_main, "field 'coordiatorLayoutInMain'");
	}

	@Override public void unbind(T target)
	{
		// Setting every field to null drops the references to the destroyed views; any code that
		// reads these fields after unbind gets null.
		target.englishrdbtn = null;
		target.nepalirdbtn = null;
		target.languagerRadioGroup = null;
		target.businesschk = null;
		target.educationchk = null;
		target.entertainmentChk = null;
		target.healthChk = null;
		target.politicalChk = null;
		target.sportsChk = null;
		target.coordiatorLayoutInMain = null;
	}
}
