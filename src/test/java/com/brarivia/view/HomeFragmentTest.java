/*
 * Signs in, starts the StandInServer and builds MainActivity, whose home tab loads its banner,
 * grid, news list and notice ticker. Each test taps one of these and checks which screen the
 * started intent names and with what extras. next() skips intents for other screens, because the
 * main screen may start more than one. Tests that go a step further build the second screen from
 * the captured intent. waitFor polls for each load before anything is tapped.
 */
package com.brarivia.view;

import static com.brarivia.owner.base.Screens.signIn;
import static com.brarivia.owner.base.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivia.javascriptinterface.UIObject;
import com.brarivia.model.homepage.GridInfo;
import com.brarivia.owner.MainActivity;
import com.brarivia.view.home.ExpressActivity;
import com.brarivia.view.home.FoodGoHome;
import com.brarivia.view.home.FoodPreActivity;
import com.brarivia.view.home.ParkServiceActivity;
import com.brarivia.view.home.RecentNoticeActivity;
import com.brarivia.view.home.SleepHomeActivity;
import com.brarivia.view.home.SynthesizeServiceActivity;
import com.brarivia.view.home.TravelActivity;
import com.brarivia.view.home.WaterActivity;
import com.brarivia.view.home.WeatherQualityActivity;
import com.guomao.cwtc.R;

import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The home tab's links open the web page viewer, its grid the service screens, its ticker the notices and the weather. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * Built afresh in setUp after sign-in, so each test begins on a signed-in home tab.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		StandInServer.start();
		signIn("900", "1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Drains the started-activity queue until an intent for the given screen turns up, discarding
	 * the others on the way; returns null once the queue is empty.
	 */
	private Intent next(Class<? extends Activity> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(main).getNextStartedActivity();
		}
		return intent;
	}

	/**
	 * Reads the text the ticker is currently showing.
	 */
	private static String shown(View ticker) {
		return ((TextView) ticker.findViewById(R.id.scrollTextViewShowView)).getText().toString();
	}

	/**
	 * Counts data rows only: the adapter's count less header and footer views, or 0 while the list
	 * or its adapter is absent, so waitFor can poll it before loading ends; e.g. 10 notices with
	 * one footer give an adapter count of 11 and a result of 10.
	 */
	private static int rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.ui_list_view);
		ListAdapter adapter = list == null ? null : list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void bannerNewsAndLinkedGridItemOpenTheirPageInTheViewer() throws Exception {
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.head_viewpager);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.hf_gv);
		AdapterView<?> news = (AdapterView<?>) main.findViewById(R.id.hf_lv);
		// The grid and news adapters must be filled, and the banner's first page must hold a
		// child, before any item is read or clicked.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && news.getAdapter() != null
				&& ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
		// the banner shows the picture that the server answers at the path its data names
		ImageView picture = (ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
		waitFor(() -> picture.getDrawable() != null);

		picture.performClick();
		// The banner picture must open the viewer with the URL and title from its data.
		Intent page = next(WebViewActivity.class);
		assertEquals("http://web.shop.example/yiishop/event/spring", page.getStringExtra("URL"));
		assertEquals("国贸花园春季社区活动报名", page.getStringExtra("TITLE"));

		// No row view is passed; position and id 1 pick the second news item.
		news.performItemClick(null, 1, 1);
		page = next(WebViewActivity.class);
		assertEquals("http://web.shop.example/yiishop/news/2 社区图书角本周末开放",
				page.getStringExtra("URL") + " " + page.getStringExtra("TITLE"));

		// The shop item is looked up by name, not by a fixed index, so the grid's order does not
		// matter here.
		int shop = 0;
		while (!"社区商城".equals(((GridInfo) grid.getItemAtPosition(shop)).getName())) {
			shop++;
		}
		grid.performItemClick(null, shop, shop);
		page = next(WebViewActivity.class);
		assertEquals("http://web.shop.example/yiishop/cart/index", page.getStringExtra("URL"));

		// Building the viewer from the captured intent checks that the title reaches its custom
		// bar and that the URL is loaded into its web view.
		WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		View bar = viewer.getSupportActionBar().getCustomView();
		assertEquals("社区商城", ((TextView) bar.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("http://web.shop.example/yiishop/cart/index",
				shadowOf((WebView) viewer.findViewById(R.id.ui_web_view)).getLastLoadedUrl());

		// the page's script names the page through its bridge, on the bridge's own thread
		UIObject ui = (UIObject) shadowOf((WebView) viewer.findViewById(R.id.ui_web_view)).getJavascriptInterface("ui");
		// get() waits for setTitle to finish on the other thread and rethrows any exception from
		// it; the idle after it runs whatever was posted to the main thread before the bar is
		// read.
		FutureTask<Void> script = new FutureTask<>(() -> ui.setTitle("购物车"), null);
		new Thread(script).start();
		script.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购物车", ((TextView) bar.findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void gridItemsOfTheAppOpenTheirServiceScreens() {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.hf_gv);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Pairs a grid item's url value with the screen it must start; each item is found by that
		// value, and the very next started activity must be its screen.
		String[][] screens = { { "live", SleepHomeActivity.class.getName() },
				{ "Express", ExpressActivity.class.getName() }, { "Delicious_food", FoodGoHome.class.getName() },
				{ "Travel", TravelActivity.class.getName() }, { "car", ParkServiceActivity.class.getName() },
				{ "Integrated_services", SynthesizeServiceActivity.class.getName() },
				{ "Reserve", FoodPreActivity.class.getName() }, { "Water", WaterActivity.class.getName() } };
		for (String[] screen : screens) {
			int item = 0;
			while (!screen[0].equals(((GridInfo) grid.getItemAtPosition(item)).getUrl())) {
				item++;
			}
			grid.performItemClick(null, item, item);
			assertEquals(screen[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theTickersSecondNoticeOpensThePagedNoticeList() {
		View ticker = main.findViewById(R.id.noticeTextView);
		// the ticker moves on every five seconds
		waitFor(() -> Integer.valueOf(1).equals(ticker.getTag()));
		// Tag 1 is taken as the ticker showing its second notice, whose text is checked before the
		// tap.
		assertEquals("本周六上午停水通知", shown(ticker));
		ticker.performClick();
		Intent intent = next(RecentNoticeActivity.class);

		RecentNoticeActivity notices = Robolectric.buildActivity(RecentNoticeActivity.class, intent).setup().get();
		// The first page holds 10 notices; the footer's first child loads the next page, bringing
		// the rows to 12, after which the first row's title is checked.
		waitFor(() -> rows(notices) == 10);
		ListView list = (ListView) notices.findViewById(R.id.ui_list_view);
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		waitFor(() -> rows(notices) == 12);
		assertEquals("电梯年检安排", ((com.brarivia.model.announcement.Notice) list.getAdapter()
				.getItem(list.getHeaderViewsCount())).getTitle());
	}

	@Test
	public void theTickersFirstNoticeOpensTheWeatherWhenTheCommunityShowsIt() {
		View ticker = main.findViewById(R.id.noticeTextView);
		// This wait is on the first notice's text rather than the tag, and a tap on it must open
		// the weather screen.
		waitFor(() -> "电梯年检安排".equals(shown(ticker)));
		ticker.performClick();
		Intent intent = next(WeatherQualityActivity.class);

		WeatherQualityActivity weather = Robolectric.buildActivity(WeatherQualityActivity.class, intent).setup().get();
		// Four weather rows are expected; the first row's name, grade and number are joined with
		// spaces so one comparison checks all three.
		waitFor(() -> rows(weather) == 4);
		ListView list = (ListView) weather.findViewById(R.id.ui_list_view);
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("PM2.5 良 62", ((TextView) first.findViewById(R.id.weather_name)).getText() + " "
				+ ((TextView) first.findViewById(R.id.weather_fouls)).getText() + " "
				+ ((TextView) first.findViewById(R.id.weather_number)).getText());
	}
}
