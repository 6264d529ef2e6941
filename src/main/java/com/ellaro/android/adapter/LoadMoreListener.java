/*
 * Called by the news list's scroll listener when more rows should load.
 */
package com.ellaro.android.adapter;

public abstract interface LoadMoreListener
{
  public abstract void onLoadMore();
}
