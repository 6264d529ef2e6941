package com.ellaro.android.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fs;

/**
 * Asks for more items while scrolling. loading stays true after a request until finishLoading is
 * called, so only one request is pending at a time.
 */
class NewsScrollListener extends fs {
    final NewsRecyclerAdapter adapter;
    final LinearLayoutManager layoutManager;

    NewsScrollListener(NewsRecyclerAdapter paramNewsRecyclerAdapter, LinearLayoutManager paramLinearLayoutManager)
    {
        this.adapter=paramNewsRecyclerAdapter;
        this.layoutManager=paramLinearLayoutManager;
    }

    @Override
    public void a(RecyclerView paramRecyclerView, int paramInt1, int paramInt2)
    {
        super.a(paramRecyclerView, paramInt1, paramInt2);
        this.adapter.lastVisibleItem = this.layoutManager.D();
        this.adapter.totalItemCount = this.layoutManager.m();
        if ((!this.adapter.loading) && (this.adapter.lastVisibleItem <= this.adapter.totalItemCount + this.adapter.visibleThreshold))
        {
            if (this.adapter.loadMoreListener != null)
                this.adapter.loadMoreListener.onLoadMore();
            // Set even when there is no listener, so no request fires until finishLoading.
            this.adapter.loading= true;
        }
    }
}
