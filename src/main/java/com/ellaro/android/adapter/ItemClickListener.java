/*
 * Receives a clicked news row's view and its adapter position.
 */
package com.ellaro.android.adapter;

import android.view.View;

public interface ItemClickListener
{
  void onItemClick(View view, int position);
}
