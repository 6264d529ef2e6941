/*
 * Shows one load-shedding group's schedule. Today's time slots appear as large cards, the whole
 * week as seven day cards, and a weekly-hours summary comes from the cached schedule JSON. Stored
 * times in HH:mm:ss are reformatted as 12-hour or 24-hour text by the saved time-format
 * preference. setGroup must be called before the view is created, because onCreateView and
 * populateSchedule read group and groupIndex. A countdown Runnable is posted on the fragment's
 * Handler, removed in onStop and posted again in onResume.
 */
package com.ellaro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellaro.R;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.view.FontApplier;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadsheddingFragment extends Fragment{

    Context context;
    ArrayList<String> items;
    /**
     * Names are indexed from Sunday as 0, matching todayIndex and the order populateSchedule walks
     * group.daysList.
     */
    String[] dayNames={"SUN","MON","TUE","WED","THU","FRI","SAT"};
    /**
     * DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6. It is
     * computed once, when the fragment is constructed.
     */
    int dayCount=7,todayIndex=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1,groupIndex;
    /**
     * Parses stored slot times in 24-hour form, for example "13:30:00".
     */
    DateFormat timeParser= new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat timeFormatter = null;
    LoadsheddingManipulator.Group group;
    List<LoadsheddingManipulator.Group.Day.Time> timeList;
    RelativeLayout summaryLayout,cardLayout;
    TextView timeLeftText,powerGoesLabel,appliedDateText,groupNameText;
    LoadSheddingPreferences settingsStore;
    String timeFormatSetting;
    String label;
    public Handler handler =new Handler();
    boolean running=false;
    private View dayCard= null;
    LinearLayout scheduleLayout;
    LinearLayout timeLayout;

	public FontApplier fontStyler = new FontApplier();

    /**
     * Sets the group shown and its zero-based position, which is displayed as "Group " plus
     * position + 1.
     */
    public void setGroup(LoadsheddingManipulator.Group group,int groupIndex){
        this.group=group;
        this.groupIndex = groupIndex;
    }
    public LoadsheddingFragment() {
    }

   
    /**
     * An empty stored format counts as AM-PM, so "13:30:00" shows as "01:30 PM", while "24HR"
     * shows "13:30".
     */
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context=getActivity();
        settingsStore=new LoadSheddingPreferences(getActivity());
        timeFormatSetting=settingsStore.getTimeFormat();
        if(timeFormatSetting.equalsIgnoreCase(""))timeFormatSetting="AM-PM";
        if(timeFormatSetting.equalsIgnoreCase("AM-PM"))
            timeFormatter = new SimpleDateFormat("hh:mm a");
        else if (timeFormatSetting.equalsIgnoreCase("24HR"))
            timeFormatter = new SimpleDateFormat("HH:mm");
        System.out.println("Check onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	System.out.println("Check onCreateView");
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        items=new ArrayList<>();
        powerGoesLabel=(TextView)view.findViewById(R.id.powergoeslbl);
        timeLeftText=(TextView)view.findViewById(R.id.timelefttxt);
        appliedDateText=(TextView)view.findViewById(R.id.applieddatetxt);
        groupNameText=(TextView)view.findViewById(R.id.groupname);
        timeLayout=(LinearLayout)view.findViewById(R.id.timelayout);
        summaryLayout=(RelativeLayout)view.findViewById(R.id.layout);
        scheduleLayout=(LinearLayout)view.findViewById(R.id.schedulelayout);
       
		// Cache key "7" holds the schedule JSON. Only its weekly field is used here; when nothing
		// is cached, the summary text is left as the layout has it.
		String cachedResponse = CacheManager.getInstance(context).getValue("7");
        if(cachedResponse!=null){  

            LoadsheddingManipulator schedule = new Gson().fromJson(cachedResponse, LoadsheddingManipulator.class);
            appliedDateText.setText("Weekly: "+schedule.weekly+" hrs");
        }
        groupNameText.setText("Group "+String.valueOf(groupIndex+1));
        // Today's slots are taken from the day at todayIndex, so a Wednesday uses daysList index
        // 3.
        List<LoadsheddingManipulator.Group.Day.Time> todayTimeList=group.daysList.get(todayIndex).timeList;
        
    	fontStyler.applyFont(context, powerGoesLabel, "light");
    	fontStyler.applyFont(context, timeLeftText, "medium");
    	fontStyler.applyFont(context, appliedDateText, "light");

        for(int i=0;i<todayTimeList.size();i++) {

            LayoutInflater cardInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each slot gets its own card inflated with no parent, appended to timeLayout in list
            // order.
            View timeCard = cardInflater.inflate(R.layout.frmtobigcard_item,null);
            TextView timeText=(TextView)timeCard.findViewById(R.id.timefrmtotxt);
            cardLayout=(RelativeLayout)timeCard.findViewById(R.id.cardlayout);
            fontStyler.applyFont(context, timeText, "light");

            String startTime,endTime;
            try {
                // Each time is parsed from HH:mm:ss and reformatted, for example "06:00:00"
                // becomes "06:00 AM" in AM-PM mode.
                startTime=timeFormatter.format(timeParser.parse(todayTimeList.get(i).start_time)).trim();
                endTime=timeFormatter.format(timeParser.parse(todayTimeList.get(i).end_time)).trim();
            } catch (ParseException e) {
                // Unparsable cached schedule: clear the cache and restart the activity
                System.out.println("THIS IS ERROR LOADSHEDDING ..... Fragment_LoadsheddingRecyclerView" );
                new CacheManager().flush();
                getActivity().finish();
                getActivity().startActivity(getActivity().getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                e.printStackTrace();
                // Stops adding cards once the activity is being restarted.
                break;
            }

            // 24HR mode suffixes each time, for example "13:30 Hrs - 15:30 Hrs".
            if(timeFormatSetting.equalsIgnoreCase("24HR"))
                timeText.setText(startTime + " Hrs" + " - " + endTime + " Hrs");
            else
                timeText.setText(startTime + " - " + endTime);
            timeLayout.addView(timeCard);

        }
       
        System.out.println("Before Thread....");
		// A zero delay runs the countdown on the next message-loop pass, after this view has been
		// returned. onStop removes it and onResume posts it again.
		handler.postDelayed(refreshTask, 0);

        populateSchedule();

        return view;
    }

    /**
     * A single instance is created with the fragment, so removeCallbacks in onStop and onResume
     * matches every post of it.
     */
    public Runnable refreshTask = new LoadsheddingCountdown(this);

    /**
     * Adds one card per day, Sunday to Saturday, each listing that day's slots with their
     * diffHours text. An exception stops the remaining rows of that day only; the day card is
     * still added.
     */
    private void populateSchedule() {
        for(int i=0;i<dayCount;i++)
        {
           
            LayoutInflater dayInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // dayCard is reassigned on each pass, so after the loop it refers to the Saturday
            // card.
            dayCard = dayInflater.inflate(R.layout.list_item_card_small,null);
            TextView daytxt = (TextView) dayCard.findViewById(R.id.daytxt);
            LinearLayout fromtodaylayout = (LinearLayout) dayCard.findViewById(R.id.fromtodaylayout);
            daytxt.setText(dayNames[i]);
            timeList=group.daysList.get(i).timeList;
            try {
                for(int j=0;j<timeList.size();j++){
                   
                    LayoutInflater rowInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View timeRow = rowInflater.inflate(R.layout.small_card_items,null);
                    TextView frmtotxt = (TextView)timeRow.findViewById(R.id.frmtotxt);
                    TextView totalhrtxt = (TextView)timeRow.findViewById(R.id.totalhrtxt);
                    String startTime=timeFormatter.format(timeParser.parse(timeList.get(j).start_time)).trim();
                    String endTime=timeFormatter.format(timeParser.parse(timeList.get(j).end_time)).trim();

                    if(timeFormatSetting.equalsIgnoreCase("24HR"))
                        frmtotxt.setText(startTime + " Hrs" + " - " + endTime+" Hrs       ");
                    else
                        frmtotxt.setText(startTime + " - " + endTime+"       ");
                    totalhrtxt.setText(timeList.get(j).diffHours);
                    fromtodaylayout.addView(timeRow);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            scheduleLayout.addView(dayCard);
        }
    }



    /**
     * onCreateView has already posted the countdown, so removing it before posting leaves one
     * queued copy rather than two.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onStop removed the countdown; one task runs again on return
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
        System.out.println("Check onResume");
    }


   @Override
    public void onStop() {
        super.onStop();
        // Pending countdown runs are dropped while the fragment is stopped, and running is
        // cleared.
        handler.removeCallbacks(refreshTask);
        running=false;
        System.out.println("ON Stop");
    }

    
}
