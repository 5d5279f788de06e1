/*
 * Horizontal pager like CustomHorizontalScrollView that also drives the shared child-click flag:
 * it raises the flag while touched and clears it on release, so the outer Custom scroll views
 * yield the gesture. A fling over 1000 px/s steps one page. When scrolling stops, it snaps to the
 * nearest page and reports that page at once. setOnScrollListener must supply a listener and a
 * positive width before any scroll ends.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.zendeno.gyroboardlib.AppController;

public class CustomSimpleHorizontalScrollView extends HorizontalScrollView {

	OnScrollListener onScrollListener;
	private long lastScrollUpdate = -1;
	private int width = 0;
	private int mTotalPageSize = 1;
	private int mCurrentPage = 0;


	public CustomSimpleHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnScrollListener {
		void onScrollingFinished(int position);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener, int width, int TotalPageSize) {
		this.onScrollListener = onScrollListener;
		this.width = width;
		this.mTotalPageSize = TotalPageSize;
	}

	/**
	 * Only records the page and does not scroll; the next fling steps from it.
	 */
	public void scollToPage(int pageId) {
		this.mCurrentPage = pageId;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The flag is set from down through move and cleared on up or cancel. While it is set, outer
				// Custom scroll views do not intercept.
				AppController.getInstance().setIsChildClick(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clearing on cancel as well keeps the flag from staying set when the gesture is
				// taken away.
				AppController.getInstance().setIsChildClick(false);
				break;
			case MotionEvent.ACTION_MOVE:
				AppController.getInstance().setIsChildClick(true);
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void fling(int velocity) {
		super.fling(velocity);
		// Same page bounds as the other pager: forward while below mTotalPageSize, back while
		// above 0.
		if (velocity > 1000 && mCurrentPage < this.mTotalPageSize) {
			mCurrentPage++;
			this.smoothScrollTo(mCurrentPage * this.width, this.getScrollY());
		}
		else if (velocity < -1000 && mCurrentPage > 0) {
			mCurrentPage--;
			this.smoothScrollTo(mCurrentPage * this.width, this.getScrollY());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {        /* 监听水平滚动的停止时间 */
		super.onScrollChanged(l, t, oldl, oldt);
		// Same idle timing as the other pager: a check every 100 ms, with movement counted as
		// stopped after 50 ms without a change.
		if (lastScrollUpdate == -1) {
			onScrollStart();
			postDelayed(new ScrollStateHandler(), 100);
		}
		lastScrollUpdate = System.currentTimeMillis();
	}

	private void onScrollStart() {
	}

	private void onScrollEnd() {
		this.getScrollX();
		// Reports right away, before the snap animation finishes. That animation counts as a new
		// scroll, so once it settles this method runs again and reports the same page.
		if (this.getScrollX() < width / 2) {
			mCurrentPage = 0;
			this.smoothScrollTo(0, this.getScrollY());
			onScrollListener.onScrollingFinished(0);
		}
		else {
			mCurrentPage = Math.round((this.getScrollX() + width / 2) / width);
			this.smoothScrollTo(mCurrentPage * width, this.getScrollY());
			onScrollListener.onScrollingFinished(mCurrentPage);
		}
	}

	private class ScrollStateHandler implements Runnable {

		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastScrollUpdate > 50) {
				lastScrollUpdate = -1;
				onScrollEnd();
			}
			else {
				CustomSimpleHorizontalScrollView.this.postDelayed(this, 100);
			}
		}
	}
}
