/*
 * Horizontal scroller that snaps to pages of a fixed width and reports the page it settles on. A
 * fling over 1000 steps one page. Otherwise onScrollChanged and ScrollStateHandler detect when
 * movement stops, and the view then snaps to the nearest page. Touch handling defers to the
 * AppController child-click flag, which CustomSimpleHorizontalScrollView sets while it is dragged,
 * so a nested scroller keeps its gesture. setOnScrollListener must run first with a positive width
 * and a listener, since both are used when a scroll ends.
 */
package com.cylevia.smartmotion.smartapp.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.zendeno.gyroboardlib.AppController;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	OnScrollListener onScrollListener;
	/**
	 * -1 means no scroll is in progress; any other value is the time of the latest scroll change
	 * in milliseconds.
	 */
	private long lastScrollUpdate = -1;
	private int width = 0;
	private int mTotalPageSize = 1;
	private int mCurrentPage = 0;


	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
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

	public void scollToPage(int pageId) {
		this.mCurrentPage = pageId;
		this.smoothScrollTo(mCurrentPage * this.width, this.getScrollY());
	}

	public void initPage(int pageId) {
		this.mCurrentPage = pageId;
		this.scrollTo(mCurrentPage * this.width, this.getScrollY());
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a child holds the flag, down and move are left unconsumed and up is
				// swallowed, so this view does not scroll along with the child's drag.
				if (AppController.getInstance().isChildClick()) {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (AppController.getInstance().isChildClick()) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (AppController.getInstance().isChildClick()) {
					return false;
				}
				break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Does not take the gesture from a child that has set the flag.
		if (AppController.getInstance().isChildClick()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void fling(int velocity) {
		super.fling(velocity);
		// Velocity is in pixels per second. A positive value steps forward one page and a negative
		// value steps back, never below page 0. The smooth scroll replaces the platform's fling
		// animation with one that ends on the page edge.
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
		// Only the first change after idle starts a check. Later changes just refresh the
		// timestamp, which the pending check reads.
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
		if (this.getScrollX() < width / 2) {
			mCurrentPage = 0;
			this.smoothScrollTo(0, this.getScrollY());
		}
		else {
			// The integer division picks the nearest page. For example, width 1080 and scrollX
			// 1700 give (1700+540)/1080 = 2, so the view snaps to 2160.
			mCurrentPage = Math.round((this.getScrollX() + width / 2) / width);
			this.smoothScrollTo(mCurrentPage * width, this.getScrollY());
		}

		// The listener fires only when the view already rests on a page edge. Otherwise the snap
		// animation above causes new scroll changes and another end check, and the report comes
		// once it settles there.
		if (this.getScrollX() == 0) {
			onScrollListener.onScrollingFinished(0);
		}
		else if (this.getScrollX() % width == 0) {
			mCurrentPage = Math.round((this.getScrollX() + width / 2) / width);
			onScrollListener.onScrollingFinished(mCurrentPage);
		}
	}

	private class ScrollStateHandler implements Runnable {

		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			// Movement counts as stopped after more than 50 ms without a change; otherwise the
			// check runs again in 100 ms.
			if (currentTime - lastScrollUpdate > 50) {
				lastScrollUpdate = -1;
				onScrollEnd();
			}
			else {
				CustomHorizontalScrollView.this.postDelayed(this, 100);
			}
		}
	}
}
