/*
 * Called by a list adapter when its list has been scrolled near the end and the next page is due.
 */
package com.allatec.views.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
