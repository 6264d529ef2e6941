/*
 * Builds two vertical lists of stored messages from SmsDatabase: pending rows from unviewed
 * records and history rows from viewed ones. The "frm" argument picks either every record or
 * records matched by a query. Each row's view id is the record's database id and its tag is the
 * record type; the click listeners read both to open SmsresponseActivity. Pending listeners also
 * remove their row two seconds after the click. The loaders share historyCount, and when it is
 * still zero after loading, an empty-history layout is returned instead.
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
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.feed.NewsRecord;
import com.ellaro.android.smsresponses.SmsresponseActivity;
import com.ellaro.android.view.FontApplier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryFragment extends Fragment{
	
	LayoutInflater inflater;
	LinearLayout pendingLayout,historyLayout;
	String color,title;

	SmsDatabase store;
	FontApplier fontStyler;
	/**
	 * Holds the last non-zero row count reported by a loader. It stays 0 only when every loader
	 * that ran added no rows.
	 */
	int historyCount=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_generichistory, container,false);
	    // Stored in a field because the loaders and the empty-history branch inflate rows after
	    // this method's parameter is out of their reach.
	    this.inflater = (LayoutInflater) getActivity().getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);
	    
	    pendingLayout=(LinearLayout)view.findViewById(R.id.pendinglayout);
	    historyLayout=(LinearLayout)view.findViewById(R.id.history);
	    
	    store=new SmsDatabase(getActivity());
	    fontStyler=new FontApplier();
	    
	    // Only "SmsIndividualHistory" and "FirstPageActivity" load rows. Any other value loads
	    // nothing and ends in the empty-history layout.
	    String frm=getArguments().getString("frm").toString();

	    String query;
	    
	   // Search mode loads history before pending, both filtered by the same query argument.
	   if(frm.equals("SmsIndividualHistory")){
		   query=getArguments().getString("query").toString();
		   loadHistorySearch(query);
		   loadPendingSearch(query);
		}
	    
	   // Pending loads before history here. Because setHistoryCount keeps the last non-zero value,
	   // the history count wins unless no history rows were added.
	   if(frm.equals("FirstPageActivity")){
	    	 loadPending();
			 loadHistory();
	    }
	    
	    // When no loader added a row, the populated view is discarded. It is replaced by the
	    // empty-history layout, inflated with no parent.
	    if(getHistoryCount()==0){
			view=this.inflater.inflate(R.layout.emptyhistory_layout, null);
			TextView nohistory=(TextView)view.findViewById(R.id.nohistory);
			fontStyler.applyFont(getActivity(), nohistory, "light");
		}
		
		return view;
		
	}
	
//Load history of first page	
	private void loadHistory() {
		// Counts only rows actually added, so records skipped by type do not move the count or the
		// header row.
		int count=0;
		for(NewsRecord entity : store.getViewedSms())
		{	
			String id=String.valueOf(entity.getId());
			String type = entity.getType();
			
			String category = entity.getOutContent();
			String sentdate=entity.getOutDate();
			String senttime=entity.getOutTime();
			
			System.out.println("smstype ... ...  "+type);
			// Records of type "1" and "19" never appear in the first-page history list.
			if(type.equalsIgnoreCase("1"))continue;
			if(type.equalsIgnoreCase("19"))continue;
			System.out.println("DATE "+sentdate);
			System.out.println("TIME "+senttime);
			
			View getsms=inflater.inflate(R.layout.item_historylist, null);
			TextView txtTitle=(TextView)getsms.findViewById(R.id.oldtrantitle);
			fontStyler.applyFont(getActivity(), txtTitle, "light");
			
			TextView txtSentMessage=(TextView)getsms.findViewById(R.id.oldtrancontent);
			fontStyler.applyFont(getActivity(), txtSentMessage, "light");
			
			TextView levellbl=(TextView)getsms.findViewById(R.id.oldtranlvl);
			fontStyler.applyFont(getActivity(), levellbl, "light");
		
			// The stored yyyy/MM/dd date is shown as dd MMM yyyy. The time is shown as hh:mm aa,
			// from a Date built by joining the stored date and time strings with a space.
			SimpleDateFormat formatinput = new SimpleDateFormat("yyyy/MM/dd",Locale.US);
			SimpleDateFormat timeFormat=new SimpleDateFormat("hh:mm aa",Locale.US);
			Date date=null;
			try {
				date=formatinput.parse(sentdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			System.out.println(date);
			SimpleDateFormat formatoutput = new SimpleDateFormat("dd MMM yyyy",Locale.US);

			txtSentMessage.setText("Sent on "+formatoutput.format(date)+", "+timeFormat.format(new Date(sentdate+" "+senttime)));
			// The title is the content after its first space, so content "A B C" shows as "B C".
			txtTitle.setText(category.split("\\ ", 2)[1]);
			txtTitle.setTag(count);
			
			// Only the first added row shows its level label; later rows hide it with GONE, so
			// they take no space.
			if(count==0)
				{
				levellbl.setVisibility(View.VISIBLE);	
				}else{
					levellbl.setVisibility(View.GONE);	
				}
			// The row's view id carries the database id, which each click listener passes to
			// getBranding, getTypename and the "dbid" extra.
			getsms.setId(Integer.valueOf(id));
			// The type tag is sent to the response screen as "fromActivity".
			getsms.setTag(type);
			historyLayout.addView(getsms);
			
			getsms.setOnClickListener(new HistoryClickListener(getsms));
			count++;
		}
		setHistoryCount(count);
	}
//Load Pending data of first page	
	private void loadPending() {
		// Mirrors loadHistory for unviewed records. Rows go into pendingLayout, and their listener
		// also removes the row after opening it.
		int count=0;
		for(NewsRecord entity : store.getUnviewedSms())
		{	
			String id=String.valueOf(entity.getId());
			String type = entity.getType();
			
			String category = entity.getOutContent();
			String sentdate=entity.getOutDate();
			String senttime=entity.getOutTime();
			
			System.out.println("DATE "+sentdate);
			System.out.println("TIME "+senttime);
			
			System.out.println("smstype ... ...  "+type);
			// As in loadHistory, types "1" and "19" are left out of the first-page pending list.
			if(type.equalsIgnoreCase("1"))continue;
			if(type.equalsIgnoreCase("19"))continue;
				
			View pendingsms=inflater.inflate(R.layout.item_pendingtransaction, null);
			TextView titlepending=(TextView)pendingsms.findViewById(R.id.pendingsmstitletxt);
			fontStyler.applyFont(getActivity(), titlepending, "light");
			
			TextView subtitlepending=(TextView)pendingsms.findViewById(R.id.pendingsmstxt);
			fontStyler.applyFont(getActivity(), subtitlepending, "light");
			
			TextView levellbl=(TextView)pendingsms.findViewById(R.id.pendinglvl);
			fontStyler.applyFont(getActivity(), levellbl, "light");
			
			SimpleDateFormat formatinput = new SimpleDateFormat("yyyy/MM/dd",Locale.US);
			SimpleDateFormat timeFormat=new SimpleDateFormat("hh:mm aa",Locale.US);
			Date date=null;
			try {
				date=formatinput.parse(sentdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			System.out.println(date);
			SimpleDateFormat formatoutput = new SimpleDateFormat("dd MMM yyyy",Locale.US);

			subtitlepending.setText("Sent on "+formatoutput.format(date)+", "+timeFormat.format(new Date(sentdate+" "+senttime)));
			titlepending.setText(category.split("\\ ", 2)[1]);
			
			if(count==0)
			{
			levellbl.setVisibility(View.VISIBLE);
			}
			else
			{
			levellbl.setVisibility(View.GONE);	
			}
			pendingsms.setId(Integer.valueOf(id));
			pendingsms.setTag(type);
			pendingLayout.addView(pendingsms);
			
			pendingsms.setOnClickListener(new PendingClickListener(pendingsms));
			count++;
		}
		// A pending count is overwritten later by loadHistory if that finds any rows.
		setHistoryCount(count);
	}
	
	/**
	 * Unlike loadHistory, this skips no record types and applies no fonts to its rows.
	 */
	private void loadHistorySearch(String Searchquery) {
		int count=0;
		// Records come from the database already filtered by the query passed in the fragment
		// arguments.
		for(NewsRecord entity : store.getViewedSmsByTypes(Searchquery))
		{	
			String id=String.valueOf(entity.getId());
			String type = entity.getType();
			
			String category = entity.getOutContent();
			String sentdate=entity.getOutDate();
			String senttime=entity.getOutTime();
			
			System.out.println("DATE "+sentdate);
			System.out.println("TIME "+senttime);
				
			View getsms=inflater.inflate(R.layout.item_historylist, null);
			TextView txtTitle=(TextView)getsms.findViewById(R.id.oldtrantitle);
			TextView txtSentMessage=(TextView)getsms.findViewById(R.id.oldtrancontent);
			TextView levellbl=(TextView)getsms.findViewById(R.id.oldtranlvl);
			SimpleDateFormat formatinput = new SimpleDateFormat("yyyy/MM/dd",Locale.US);
			SimpleDateFormat timeFormat=new SimpleDateFormat("hh:mm aa",Locale.US);
			Date date=null;
			try {
				date=formatinput.parse(sentdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			System.out.println(date);
			SimpleDateFormat formatoutput = new SimpleDateFormat("dd MMM yyyy",Locale.US);

			txtSentMessage.setText("Sent on "+formatoutput.format(date)+", "+timeFormat.format(new Date(sentdate+" "+senttime)));
			txtTitle.setText(category.split("\\ ", 2)[1]);
			txtTitle.setTag(count);
			
			if(count==0)
			{
			levellbl.setVisibility(View.VISIBLE);	
			}
			else
			{levellbl.setVisibility(View.GONE);	
			}
			getsms.setId(Integer.valueOf(id));
			getsms.setTag(type);
			historyLayout.addView(getsms);
			
			getsms.setOnClickListener(new SearchHistoryClickListener(getsms));
			count++;
		}
		setHistoryCount(count);
	}
	
	/**
	 * Matched unviewed records, with fonts applied as in loadPending and no type filter. Rows get
	 * the search variant of the click listener.
	 */
	private void loadPendingSearch(String Searchquery) {
		int count=0;
		for(NewsRecord entity : store.getUnviewedSmsByTypes(Searchquery))
		{	
			String id=String.valueOf(entity.getId());
			String type = entity.getType();
			
			String category = entity.getOutContent();
			String sentdate=entity.getOutDate();
			String senttime=entity.getOutTime();
			
			System.out.println("DATE "+sentdate);
			System.out.println("TIME "+senttime);
				
			View pendingsms=inflater.inflate(R.layout.item_pendingtransaction, null);
			TextView titlepending=(TextView)pendingsms.findViewById(R.id.pendingsmstitletxt);
			fontStyler.applyFont(getActivity(), titlepending, "light");
			
			TextView subtitlepending=(TextView)pendingsms.findViewById(R.id.pendingsmstxt);
			fontStyler.applyFont(getActivity(), subtitlepending, "light");
			
			TextView levellbl=(TextView)pendingsms.findViewById(R.id.pendinglvl);
			fontStyler.applyFont(getActivity(), levellbl, "light");
			
			SimpleDateFormat formatinput = new SimpleDateFormat("yyyy/MM/dd",Locale.US);
			SimpleDateFormat timeFormat=new SimpleDateFormat("hh:mm aa",Locale.US);
			Date date=null;
			try {
				date=formatinput.parse(sentdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			System.out.println(date);
			SimpleDateFormat formatoutput = new SimpleDateFormat("dd MMM yyyy",Locale.US);

			subtitlepending.setText("Sent on "+formatoutput.format(date)+", "+timeFormat.format(new Date(sentdate+" "+senttime)));
			titlepending.setText(category.split("\\ ", 2)[1]);
			
			if(count==0)
			{
			levellbl.setVisibility(View.VISIBLE);
			}
			else
			{
			levellbl.setVisibility(View.GONE);	
			}
			pendingsms.setId(Integer.valueOf(id));
			pendingsms.setTag(type);
			pendingLayout.addView(pendingsms);
			
			pendingsms.setOnClickListener(new PendingSearchClickListener(pendingsms));
			count++;
		}
		setHistoryCount(count);
	}
	
	/**
	 * Keeps the row it was created for and reads that row's id and tag on click, ignoring the
	 * clicked-view argument.
	 */
	class HistoryClickListener implements android.view.View.OnClickListener{
		View view;
		HistoryClickListener(View view){
			this.view=view;
			
		}

		@Override
		public void onClick(View arg0) {
				// color and title are fragment fields shared by all four listeners. Each click
				// overwrites them before they go into the intent.
				color = store.getBranding(view.getId());
				title = store.getTypename(view.getId());
				
				Intent msgResponse = new Intent(getActivity(),SmsresponseActivity.class);
				msgResponse.putExtra("fromActivity", view.getTag().toString());
				msgResponse.putExtra("dbid", view.getId());
				msgResponse.putExtra("mtitle", title);
				msgResponse.putExtra("mcolor", color);
				// An empty "frmclass" marks an open from the history list; pending listeners send
				// "dialogue".
				msgResponse.putExtra("frmclass", "");
				getActivity().startActivity(msgResponse);
		}
		
	}
	
	/**
	 * Opens the response screen like HistoryClickListener but with "frmclass" set to "dialogue".
	 * It then schedules its row's removal from the pending list.
	 */
	class PendingClickListener implements android.view.View.OnClickListener{
		View view;
		PendingClickListener(View view){
			this.view=view;
			
		}

		@Override
		public void onClick(View arg0) {
				color = store.getBranding(view.getId());
				title = store.getTypename(view.getId());
				
				Intent msgResponse = new Intent(getActivity(),SmsresponseActivity.class);
				msgResponse.putExtra("fromActivity", view.getTag().toString());
				msgResponse.putExtra("dbid", view.getId());
				msgResponse.putExtra("mtitle", title);
				msgResponse.putExtra("mcolor", color);
				msgResponse.putExtra("frmclass", "dialogue");
				getActivity().startActivity(msgResponse);
				String tagSet = view.getTag().toString();
				System.out.println("we are clicking layout tag "+tagSet);
				int viewid = view.getId();
				System.out.println("we are clicking layout id "+viewid);
				// Remove the opened pending item from the list after a short delay
				new Handler().postDelayed(new PendingItemRemover(this), 2000);
				
		}	
		}
	
	/**
	 * Holds the listener, not the row, and removes the row the listener was built with from
	 * pendingLayout.
	 */
	class PendingItemRemover implements Runnable{

				PendingClickListener pendingClick;
				PendingItemRemover(PendingClickListener pendingClick){
					this.pendingClick=pendingClick;
				}
				@Override
				public void run() {
						pendingLayout.removeView(pendingClick.view);
			}
	
	}
	
	/**
	 * Same intent as HistoryClickListener, attached to rows from the query-filtered history list.
	 */
	class SearchHistoryClickListener implements android.view.View.OnClickListener{
		View view;
		SearchHistoryClickListener(View view){
			this.view=view;
			
		}

		@Override
		public void onClick(View arg0) {
				color = store.getBranding(view.getId());
				title = store.getTypename(view.getId());
				
				Intent msgResponse = new Intent(getActivity(),SmsresponseActivity.class);
				msgResponse.putExtra("fromActivity", view.getTag().toString());
				msgResponse.putExtra("dbid", view.getId());
				msgResponse.putExtra("mtitle", title);
				msgResponse.putExtra("mcolor", color);
				msgResponse.putExtra("frmclass", "");
				getActivity().startActivity(msgResponse);
		}
		
	}
	
	/**
	 * Query-filtered counterpart of PendingClickListener, with "frmclass" set to "dialogue" and
	 * delayed row removal.
	 */
	class PendingSearchClickListener implements android.view.View.OnClickListener{
		View view;
		PendingSearchClickListener(View view){
			this.view=view;
			
		}

		@Override
		public void onClick(View arg0) {
				color = store.getBranding(view.getId());
				title = store.getTypename(view.getId());
				
				Intent msgResponse = new Intent(getActivity(),SmsresponseActivity.class);
				msgResponse.putExtra("fromActivity", view.getTag().toString());
				msgResponse.putExtra("dbid", view.getId());
				msgResponse.putExtra("mtitle", title);
				msgResponse.putExtra("mcolor", color);
				msgResponse.putExtra("frmclass", "dialogue");
				getActivity().startActivity(msgResponse);
				String tagSet = view.getTag().toString();
				System.out.println("we are clicking layout tag "+tagSet);
				int viewid = view.getId();
				System.out.println("we are clicking layout id "+viewid);
				// Remove the opened pending item from the list after a short delay
				new Handler().postDelayed(new PendingSearchItemRemover(this), 2000);
				
		}
	
	}

	/**
	 * Removes the search listener's row from pendingLayout when the delayed post runs.
	 */
	class PendingSearchItemRemover implements Runnable{

		PendingSearchClickListener pendingClick;
		PendingSearchItemRemover(PendingSearchClickListener pendingClick){
			this.pendingClick=pendingClick;
		}
		@Override
		public void run() {
			pendingLayout.removeView(pendingClick.view);
		}

}
	
	/**
	 * Zero is ignored so that a loader finding nothing does not erase an earlier count. For
	 * example, pending 3 followed by history 0 leaves 3.
	 */
	public void setHistoryCount(int count){
		System.out.println("Check History>>>><<<<<<"+count);
		 if(count!=0){
		    	historyCount=count;
		    }
	}
    public int getHistoryCount(){
    	return historyCount;
    }
}
