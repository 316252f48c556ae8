/*
 * A FrameLayout that holds a two-page ViewPager: a GPS panel at position 0 and a side menu at
 * position 1. Both pages are built once in the constructor and reused. The public methods forward
 * lifecycle and data calls to one page or the other, so the hosting screen talks to this layout
 * instead of to the pages. The attach methods hand this layout to each page.
 */
package app.alert.core.lib.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.alarm.ScrollBlockingViewPager;
import app.alert.land.view.GpsPanelView;
import app.alert.land.view.SideMenuView;

public class GestureLayout extends FrameLayout {

	public GpsPanelView firstPage;
	public SideMenuView secondPage;
	private ScrollBlockingViewPager viewPager;

	public GestureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		firstPage = new GpsPanelView(context, null);
		secondPage = new SideMenuView(context, null);
		viewPager = new ScrollBlockingViewPager(context, null);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The count is fixed at two; in instantiateItem any position other than 0 maps to
				// the second page.
				return 2;
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
				return view == object;
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				// The same page instances are added again each time a page is instantiated, so
				// destroyItem must first remove them from the container; Android throws when a
				// view that already has a parent is added.
				View page = (position == 0) ? firstPage : secondPage;
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				container.removeView((View) object);
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public int getCurrentPage() {
		return viewPager.getCurrentItem();
	}

	public void setPage(int page) {
		viewPager.setCurrentItem(page);
	}

	public void attachFirstPage(boolean autoDetect) {
		firstPage.attachCallback(this, autoDetect);
	}

	public void attachSecondPage(boolean resume) {
		secondPage.setOwner(this, resume);
	}

	public void setPhotoUri(Uri uri) {
		firstPage.handleUri(uri);
	}

	public void setRenewCount(int renewCount) {
		secondPage.setRenewCount(renewCount);
	}

	public void setRenewNotice(boolean notice) {
		secondPage.updateVersionLabel(notice);
	}

	public void refreshData() {
		SideMenuView.refreshSettingsUi(secondPage);
	}

	/**
	 * Paired with resume: ads on the first page and the volume observer cycle on the second page
	 * stop and restart together.
	 */
	public void pause() {
		firstPage.pauseAds();
		secondPage.stopVolumeObserverCycle();
	}

	public void resume() {
		firstPage.resumeAds();
		secondPage.startVolumeObserverCycle();
	}

	/**
	 * Releases only the first page's ads.
	 */
	public void destroy() {
		firstPage.destroyAds();
	}
}
