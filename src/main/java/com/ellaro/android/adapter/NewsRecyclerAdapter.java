/*
 * Shows news FeedItems in a RecyclerView, newest first, and renders a null entry as a loading row.
 * The constructor sorts the list and, for a linear layout, attaches NewsScrollListener. That
 * listener reads and sets totalItemCount, lastVisibleItem and loading here and calls
 * loadMoreListener. The caller ends each load with finishLoading. Rows show a relative age from
 * timeAgo and load their thumbnails through AQuery.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.ellaro.R;
import com.ellaro.android.feed.FeedItem;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_ITEM = 1;
    private final int TYPE_PROGRESS = 0;
    Context context;
    List<FeedItem> items;
    private int lastPosition = -1;
    int totalItemCount;
    int lastVisibleItem;
    /**
     * Load more starts when the last visible position is within this many rows of the end, e.g.
     * with 20 items a visible position 19 triggers it because 20 <= 19 + 1.
     */
    int visibleThreshold = 1;
    /**
     * True from a load-more request until finishLoading, which blocks further requests.
     */
    boolean loading;
    /**
     * Passed straight to AQuery's image call as its two boolean flags.
     */
    boolean imageEnabled = false, imageCropped = true;
    /**
     * Static and read by each NewsViewHolder constructor to decide whether that row registers a
     * click handler; this constructor sets it true.
     */
    static Boolean clickable = false;
    LoadMoreListener loadMoreListener;
    /**
     * Static and called without a null check by NewsViewHolder, so it must be set before any row
     * is clicked.
     */
    public static ItemClickListener clickListener;
    AQuery imageLoader;

    public NewsRecyclerAdapter(Context context, List<FeedItem> data, RecyclerView recyclerView) {
        this.clickable = true;
        this.context = context;
        this.items = data;
        this.imageLoader = new AQuery(context);

        // Sorts the caller's list in place, since items refers to that same list.
        Collections.sort(this.items, new NewsDateComparator(this));

        // Load-more scrolling is wired only when the layout manager is a LinearLayoutManager.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new NewsScrollListener(this , linearLayoutManager));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at a position selects the progress row.
        return items.get(position) != null ? TYPE_ITEM : TYPE_PROGRESS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_newsrecycler, parent, false);
            vh = new NewsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(view);

        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).title.setText(Html.fromHtml(items
                    .get(position).getTitle().trim()));
            ((NewsViewHolder) holder).content.setText(Html.fromHtml(items
                    .get(position).getShortDescription().trim()));
            ((NewsViewHolder) holder).source.setText(items.get(position)
                    .getAgency().trim());
            ((NewsViewHolder) holder).time
                    .setText(timeAgo(items.get(position).getPubDate().trim()));

            if (items.get(position).getThumbnail().equals("")) {
                ((NewsViewHolder) holder).image.setVisibility(View.GONE);
            } else {
                // A recycled row may have had its image hidden.
                ((NewsViewHolder) holder).image.setVisibility(View.VISIBLE);
                imageLoader
                        .id(((NewsViewHolder) holder).image)
                        .image(items.get(position).getThumbnail(), imageEnabled,
                                imageCropped);
            }

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;

    }

    /**
     * Lets NewsScrollListener request the next batch again.
     */
    public void finishLoading() {
        loading = false;
    }

    /**
     * Returns the age of a "yyyy-MM-dd HH:mm" time in its largest whole unit, or null if the text
     * fails to parse or the time is not in the past.
     */
    public String timeAgo(String s) {
        String time = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.US);

        Date date;
        try {
            date = dateFormat.parse(s);
            SimpleDateFormat newDateFormat = new SimpleDateFormat("HH:mm");
            String dateStr = newDateFormat.format(date);
            Timestamp stamp = new Timestamp(date.getTime());

            Timestamp todayStamp = new Timestamp(new Date().getTime());
            long diff = (todayStamp.getTime() / 1000) - (stamp.getTime() / 1000);
            long diffHours = diff / 3600;
            long diffMinutes = diff / 60;
            // This is one less than the rounded-up day count. Published 2h30m ago gives
            // daysBetween 1, so diffDays is 0 and diffHours is 2, giving "2 hr". Published 30
            // hours ago gives 2 minus 1, so "1 day".
            int diffDays = daysBetween(date, new Date()) - 1;

            if (diffDays > 0) {
                time = diffDays + " day";
                System.out.println(time);
            } else if (diffHours > 0) {
                time = diffHours + " hr";
                System.out.println(time);
            } else if (diffMinutes > 0) {
                time = diffMinutes + " min";
                System.out.println(time);
            } else if (diff > 0) {
                time = diff + " sec";
                System.out.println(time);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Counts 24-hour steps until startDate is no longer before endDate, so any gap rounds up: 1 ms
     * or exactly 24 hours gives 1, and a startDate not before endDate gives 0. It advances
     * startDate in place.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        int count = 0;
        while (startDate.before(endDate)) {
            startDate.setTime(startDate.getTime() + (24 * 60 * 60 * 1000l));
            count++;
        }
        return count;
    }


}
