package com.ellaro.android.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more items once the last visible row is within visibleThreshold of the end. loading stays true after a request until finishLoading is
 * called, so only one request is pending at a time.
 */
class NewsScrollListener extends RecyclerView.OnScrollListener {
    final NewsRecyclerAdapter adapter;
    final LinearLayoutManager layoutManager;

    NewsScrollListener(NewsRecyclerAdapter paramNewsRecyclerAdapter, LinearLayoutManager paramLinearLayoutManager)
    {
        this.adapter=paramNewsRecyclerAdapter;
        this.layoutManager=paramLinearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        this.adapter.lastVisibleItem = this.layoutManager.findLastVisibleItemPosition();
        this.adapter.totalItemCount = this.layoutManager.getItemCount();
        if ((!this.adapter.loading) && (this.adapter.totalItemCount <= this.adapter.lastVisibleItem + this.adapter.visibleThreshold))
        {
            if (this.adapter.loadMoreListener != null)
                this.adapter.loadMoreListener.onLoadMore();
            // Set even when there is no listener, so no request fires until finishLoading.
            this.adapter.loading= true;
        }
    }
}
