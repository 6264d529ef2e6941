/*
 * Orders FeedItems by publish time, newest first, and parses each pubDate string again on every
 * comparison.
 */
package com.ellaro.android.adapter;

import com.ellaro.android.feed.FeedItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class NewsDateComparator implements Comparator {
    final NewsRecyclerAdapter adapter;

    NewsDateComparator(NewsRecyclerAdapter paramNewsRecyclerAdapter) {
        this.adapter = paramNewsRecyclerAdapter;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Casts each raw argument to FeedItem, so the list being sorted must hold only FeedItems.
        return compareDates((FeedItem) obj1, (FeedItem) obj2);
    }

    /**
     * Both dates should match "yyyy-MM-dd HH:mm". A date that fails to parse counts as the oldest.
     */
    public int compareDates(FeedItem firstItem, FeedItem secondItem) {
        Date firstDt = new Date(0);
        Date secondDt = new Date(0);

        // Locale.US keeps month and digit parsing the same whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.US);
        String date1 = firstItem.getPubDate().trim();
        String date2 = secondItem.getPubDate().trim();

        try {
            firstDt = dateFormat.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            secondDt = dateFormat.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        assert secondDt != null;

        // The operands are reversed so later dates come first: first at 10:00 and second at 09:00
        // gives a negative result, so first sorts ahead.
        return secondDt.compareTo(firstDt);
    }

}
