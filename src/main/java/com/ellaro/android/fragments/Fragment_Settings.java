/*
 * Settings screen for the interface language and six category checkboxes. onCreateView binds the
 * views, creates the two preference stores, attaches one click listener per control, and then
 * restores each control's state from the stores. The political and sports listeners write their
 * checkbox state back as "true" or "false". In showLanguageDialog, the yes button passes the index
 * to LanguageChoiceListener, which applies the locale and calls restartWithSettings to rebuild
 * this fragment. The listeners reach the views and stores through package-private fields, so those
 * fields must stay visible within the package.
 */
package com.ellaro.android.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.prefs.NotificationPreferences;
import com.ellaro.android.prefs.RegistrationPreferences;

public class Fragment_Settings extends Fragment
{

    @Bind(R.id.englishrdbtn)
    RadioButton englishrdbtn;
    @Bind(R.id.nepalirdbtn)
    RadioButton nepalirdbtn;
    @Bind(R.id.languagerRadioGroup)
    RadioGroup languagerRadioGroup;
    @Bind(R.id.businesschk)
    CheckBox businesschk;
    @Bind(R.id.educationchk)
    CheckBox educationchk;
    @Bind(R.id.entertainment_chk)
    CheckBox entertainmentChk;
    @Bind(R.id.health_chk)
    CheckBox healthChk;
    @Bind(R.id.political_chk)
    CheckBox politicalChk;
    @Bind(R.id.sports_chk)
    CheckBox sportsChk;
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;

    /**
     * Both stores are created in onCreateView and read by the listeners, so they are null until
     * the view has been built.
     */
    NotificationPreferences categoryPrefs;
    RegistrationPreferences languagePrefs;
    int pendingLanguage = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment__settings, container, false);
        // Binding must come before the listeners are attached and the states restored, because
        // both steps dereference the bound fields.
        ButterKnife.bind(this, rootView);

        languagePrefs = new RegistrationPreferences(getActivity());
        categoryPrefs = new NotificationPreferences(getActivity());

        englishrdbtn.setOnClickListener(new EnglishRadioListener(this));
        nepalirdbtn.setOnClickListener(new NepaliRadioListener(this));
        businesschk.setOnClickListener(new BusinessCheckListener(this));
        educationchk.setOnClickListener(new EducationCheckListener(this));
        entertainmentChk.setOnClickListener(new EntertainmentCheckListener(this));
        healthChk.setOnClickListener(new HealthCheckListener(this));
        politicalChk.setOnClickListener(new PoliticalCheckListener(this));
        sportsChk.setOnClickListener(new SportsCheckListener(this));

        // Restoring runs after the listeners are attached. setChecked does not fire an
        // OnClickListener, so nothing is written back here except the explicit defaults for empty
        // values.
        restoreCheckboxStates();

        return rootView;
    }

    /**
     * Show dialog to confirm changing of interface language
     *
     * @param languageIndex language index
     */
    final void showLanguageDialog(final int languageIndex)
    {
        // The dialog uses the app's alert style. The no button goes to ConfirmDialogListener, and
        // the yes button passes the chosen index to LanguageChoiceListener.
        final android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(
                getActivity(), R.style.MyAlertDialogStyle);
        mBuilder.setTitle(
                getResources().getString(R.string.confirm))
                .setMessage(getResources().getString(R.string.confirmmsg))

                .setNegativeButton(getResources().getString(R.string.no), new ConfirmDialogListener(this))

                .setPositiveButton(getResources().getString(R.string.yes), new LanguageChoiceListener(this, languageIndex)).show();

    }

    /**
     * restart with settings reconfigured
     */
    final void restartWithSettings()
    {
        new ConfigLoader().execute();
        // The cast on the next line requires the host activity to be a FirstPageActivity; any
        // other host throws ClassCastException.
        MyApplication.setActivityVisible(true);
        ((FirstPageActivity) getActivity()).reloadMenu();
        // Detaching and reattaching the same fragment destroys and recreates its view, so
        // onCreateView runs again and picks up the new locale's strings and the saved states.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    final void restoreCheckboxStates()
    {
        int current = languagePrefs.getLanguageIndex();
        String sportsNotify = categoryPrefs.getSportsNotify();
        String politicalNotify = categoryPrefs.getPoliticalNotify();
        String healthNotify = categoryPrefs.getHealthNotify();
        String entertainmentNotify = categoryPrefs.getEntertainmentNotify();
        String educationNotify = categoryPrefs.getEducationNotify();
        String businessNotify = categoryPrefs.getBusinessNotify();

        // Only indexes 0 and 1 are handled; any other stored index leaves both radio buttons as
        // the layout set them.
        if (current == 0)
        {
            nepalirdbtn.setChecked(false);
            englishrdbtn.setChecked(true);
        } else if (current == 1)
        {
            nepalirdbtn.setChecked(true);
            englishrdbtn.setChecked(false);
        }

        // Every category follows the same rule: an empty stored value shows checked and is saved
        // as "true", "false" unchecks, and any other text, "true" included, shows checked without
        // writing. For example, a stored "yes" shows checked and stays "yes".
        switch (sportsNotify)
        {
            case "":
                sportsChk.setChecked(true);
                categoryPrefs.setSportsNotify("true");
                break;
            case "false":
                sportsChk.setChecked(false);
                break;
            default:
                sportsChk.setChecked(true);
        }
        switch (politicalNotify)
        {
            case "":
                politicalChk.setChecked(true);
                categoryPrefs.setPoliticalNotify("true");
                break;
            case "false":
                politicalChk.setChecked(false);
                break;
            default:
                politicalChk.setChecked(true);
        }

        switch (healthNotify)
        {
            case "":
                healthChk.setChecked(true);
                categoryPrefs.setHealthNotify("true");
                break;
            case "false":
                healthChk.setChecked(false);
                break;
            default:
                healthChk.setChecked(true);
        }

        switch (entertainmentNotify)
        {
            case "":
                entertainmentChk.setChecked(true);
                categoryPrefs.setEntertainmentNotify("true");
                break;
            case "false":
                entertainmentChk.setChecked(false);
                break;
            default:
                entertainmentChk.setChecked(true);
        }

        switch (educationNotify)
        {
            case "":
                educationchk.setChecked(true);
                categoryPrefs.setEducationNotify("true");
                break;
            case "false":
                educationchk.setChecked(false);
                break;
            default:
                educationchk.setChecked(true);
        }


        switch (businessNotify)
        {
            case "":
                businesschk.setChecked(true);
                categoryPrefs.setBusinessNotify("true");
                break;
            case "false":
                businesschk.setChecked(false);
                break;
            default:
                businesschk.setChecked(true);
        }

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding after super clears the bound view fields, so the fragment keeps no references
        // to the destroyed views.
        ButterKnife.unbind(this);
    }
}
