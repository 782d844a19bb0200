/*
 * Walks the game centre reached from the home tab's games tile: the list with its banner, a game's
 * detail page, a download that shows progress in a notification and ends by opening the package
 * installer, sharing a game, and the screens shown with no network. A logged-in Backend is started
 * before each test and answers the list, detail, image and APK requests. Helpers open each screen
 * from the intent the previous one started, found on the application's start queue. installer runs
 * the main looper one task at a time so every notification change along the download is recorded.
 */
package com.garveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.Screen;
import com.garveren.TestUser;
import com.garveren.Wait;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The game centre from home's games tile: the list, a game's detail, its download and install, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	Backend backend;

	@Before
	public void logIn() throws Exception {
		// External storage must be mounted, because the download saves the APK there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend = TestUser.logIn();
	}

	@After
	public void stop() {
		// Always set, since logIn runs before every test.
		backend.stop();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the main screen's home tab, waits for its tiles and taps one; returns the page it started. */
	static Intent tapHomeTile(int tile) {
		GarverenMainActivity main = Robolectric.buildActivity(GarverenMainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_home_page).performClick();
		// The tiles and their listeners appear only after the home tab has loaded, so both must be
		// present before the tap.
		Wait.until("the home tiles", () -> main.findViewById(tile) != null && main.findViewById(tile).hasOnClickListeners());
		// Clearing the queue first makes the next started intent the one the tap caused.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(tile).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static GameActivity openGames() {
		Intent games = tapHomeTile(R.id.game_layout);
		assertEquals(GameActivity.class.getName(), games.getComponent().getClassName());
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, games).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.games_list);
		// More than one item means at least one game, because item 0 is the banner.
		Wait.until("the game list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return activity;
	}

	/** The list row of the game named name (the list's first row is the banner). */
	static View row(ListView list, String name) {
		// Starts at 1 to skip the banner. Passing null as the recycled view builds a fresh row
		// each time, so it is not the row on screen.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(text(row, R.id.game_name))) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int resource(ImageView image) {
		// getCreatedFromResId gives the resource id a drawable came from, or -1 when it was not
		// made from a resource.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Taps a game's row in the list and opens the detail page it starts, loaded. */
	static GameDetailActivity openDetail(String name) {
		ListView list = (ListView) openGames().findViewById(R.id.games_list);
		row(list, name).findViewById(R.id.game_item_layout).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, detail).setup().get();
		// The name is filled in only once the detail has loaded, so its arrival marks the page as
		// ready.
		Wait.until("the game's detail", () -> text(activity.getWindow().getDecorView(), R.id.game_name).equals(name));
		return activity;
	}

	@Test
	public void gameCentreShowsBannersAndGamesAndOpensAGame() {
		GameActivity activity = openGames();
		ListView list = (ListView) activity.findViewById(R.id.games_list);
		ViewGroup dots = (ViewGroup) list.findViewById(R.id.viewGroup);
		// One dot per banner, the first one highlighted.
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.dot_press, background(dots.getChildAt(0)));
		// the banner moves on every 4 s; a swipe sets where it goes on from
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(R.drawable.dot_press, background(dots.getChildAt(1)));
		View pager = list.findViewById(R.id.view_page);
		((ViewPager) pager).setCurrentItem(310);
		// ACTION_UP ends the swipe at page 310, so the next timer step continues from there: 310
		// plus one gives 311.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(311, ((ViewPager) pager).getCurrentItem());

		View chess = row(list, "象棋");
		assertEquals("56000人安装", text(chess, R.id.download_time));
		assertEquals("12M", text(chess, R.id.app_size));
		assertEquals("棋牌", text(chess, R.id.game_free));
		assertEquals("经典象棋", text(chess, R.id.game_content));
		assertEquals(R.drawable.game_start5, resource((ImageView) chess.findViewById(R.id.game_start)));
		assertEquals("安装游戏", text(chess, R.id.download_btn));
		assertEquals(R.drawable.download_btn, background(chess.findViewById(R.id.download_btn)));
		View racing = row(list, "赛车");
		assertEquals("即将上线", text(racing, R.id.download_btn));
		assertEquals(R.drawable.comming_soon, background(racing.findViewById(R.id.download_btn)));
		// The icons are fetched asynchronously; the wait ends once game 202's icon has been
		// requested.
		Wait.until("the game icons", () -> backend.requests().contains("res.service.example/game/202.png"));

		chess.findViewById(R.id.game_item_layout).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(202, detail.getIntExtra("gameid", 0));
		// a tap on the row beside its parts (the coming-soon label) opens that game too
		list.performItemClick(racing, 3, 0);
		assertEquals(203, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("gameid", 0));
	}

	static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no active network at all; otherwise a connected network of that
		// type is set.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** What the download notification shows: its progress text or title, or "none" when there is none. */
	static String notificationShown() {
		// The download notification uses id 0.
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		if (n == null) {
			return "none";
		}
		// A notification with a title is shown as that title. Otherwise its custom progress view
		// is inflated and read as "name progress".
		if (n.extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
			return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
		}
		// apply inflates the RemoteViews into a throwaway parent, so its text views can be read.
		View shown = n.contentView.apply(app(), new FrameLayout(app()));
		return text(shown, R.id.name) + " " + text(shown, R.id.tv_progress);
	}

	/** Waits for the installer the download opens, collecting each change of the notification on the way. */
	static Intent installer(List<String> seen) throws InterruptedException {
		// A wall-clock limit of 15 seconds, because the download runs on its own thread while the
		// main looper is driven here.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			// When the looper is idle, a short sleep gives the download thread time to post its
			// next update.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				// Running one task at a time lets each intermediate notification be seen before a
				// later update replaces it.
				shadowOf(Looper.getMainLooper()).runOneTask();
				// Only changes are recorded. seen must already hold the starting state, since its
				// last entry is compared.
				if (!notificationShown().equals(seen.get(seen.size() - 1))) {
					seen.add(notificationShown());
				}
			}
		}
		throw new AssertionError("no installer; notification " + seen);
	}

	@Test
	public void gameDetailShowsTheGame() {
		GameDetailActivity activity = openDetail("消消乐");
		View screen = activity.getWindow().getDecorView();
		assertEquals(R.drawable.game_start4, resource((ImageView) screen.findViewById(R.id.game_start)));
		assertEquals("12000人安装", text(screen, R.id.download_time));
		assertEquals("休闲", text(screen, R.id.game_free));
		assertEquals("版本:1.2.0", text(screen, R.id.version_text));
		assertEquals("8.5M", text(screen, R.id.app_size));
		assertEquals("三个相同即可消除。", text(screen, R.id.intro_text));
		assertEquals("安装游戏", text(screen, R.id.download_btn));
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.scroll_img_layout)).getChildCount());
		ImageView shot = (ImageView) ((ViewGroup) screen.findViewById(R.id.scroll_img_layout)).getChildAt(1).findViewById(R.id.image_view);
		ImageView icon = (ImageView) screen.findViewById(R.id.games_list_icon);
		// a picture from the stand-in (not a placeholder drawable) in the icon and the screenshots
		Wait.until("the icon and screenshots", () -> resource(icon) == -1 && resource(shot) == -1);
	}

	@Test
	public void installOnWifiShowsProgressSavesTheApkAndOpensTheInstaller() throws Exception {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		GameDetailActivity activity = openDetail("消消乐");
		activity.findViewById(R.id.download_btn).performClick();
		// Seeded with the notification right after the click, already at 0%.
		List<String> seen = new ArrayList<String>(Arrays.asList(notificationShown()));
		assertEquals("消消乐正在下载... 0%", seen.get(0));
		Intent installer = installer(seen);
		// At least one intermediate percentage between 1 and 99 was shown before completion.
		assertTrue(seen.toString(), seen.get(1).matches("消消乐正在下载\\.\\.\\. [1-9]\\d?%"));
		// The notification ends on its finished title and is then removed.
		assertEquals(Arrays.asList("下载完成", "none"), seen.subList(seen.size() - 2, seen.size()));

		File apk = new File(Environment.getExternalStorageDirectory(), "garveren/消消乐.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("file://" + apk.getAbsolutePath(), installer.getData().toString());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The saved file must match the backend's APK for game 201 byte for byte.
		assertTrue(Arrays.equals(backend.game.apkBytes(201), Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void shareOpensTheChooserWithTheGamesLink() {
		GameDetailActivity activity = openDetail("象棋");
		activity.findViewById(R.id.right_icon).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the share_content string followed by the download link of game 202's
		// APK.
		assertEquals(activity.getString(R.string.share_content) + "http://res.service.example/game/202.apk",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void onMobileDataInstallAsksFirst() throws Exception {
		// No Wi-Fi network is set here, so the download counts as off Wi-Fi and asks first.
		ListView list = (ListView) openGames().findViewById(R.id.games_list);
		row(list, "象棋").findViewById(R.id.download_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog from the list row puts ".apk" after the name; the one from the detail page
		// below does not.
		assertEquals("象棋.apk下载", shadowOf(ask).getTitle().toString());
		assertEquals("您目前不在wifi环境下,您是否要继续下载？", shadowOf(ask).getMessage().toString());
		// The negative button cancels, so no notification appears.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("none", notificationShown());
		// that row, reused for the coming-soon game, downloads nothing
		list.getAdapter().getView(3, row(list, "象棋"), list).findViewById(R.id.download_btn).performClick();
		// The latest dialog is still the earlier one, so the click opened no new dialog.
		assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());

		GameDetailActivity activity = openDetail("消消乐");
		activity.findViewById(R.id.download_btn).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("消消乐下载", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This first entry is taken before the download has posted anything, which is why 0% is
		// the second entry.
		List<String> seen = new ArrayList<String>(Arrays.asList(notificationShown()));
		assertEquals(Intent.ACTION_VIEW, installer(seen).getAction());
		assertEquals("消消乐正在下载... 0%", seen.get(1));
	}

	@Test
	public void offlineShowsTheNoNetworkPanel() {
		// The intent is taken while online, and the network is removed before the game screen is
		// built.
		Intent games = tapHomeTile(R.id.game_layout);
		setNetwork(-1);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, games).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.games_list).getVisibility());
		assertTrue(Screen.texts(activity).contains("网络不可用，请检查网络连接"));
		// The tools screen shows the same no-network panel in place of its scroll view.
		Tool_Activity tools = Robolectric.buildActivity(Tool_Activity.class).setup().get();
		assertEquals(View.VISIBLE, tools.findViewById(R.id.no_network_layout).getVisibility());
		assertEquals(View.GONE, tools.findViewById(R.id.mScrollView).getVisibility());

		// The detail page is built directly with a game id, and offline it only shows a toast.
		Robolectric.buildActivity(GameDetailActivity.class, new Intent(app(), GameDetailActivity.class).putExtra("gameid", 201)).setup();
		assertEquals("请检查网络连接状况", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// No game or tools request was made while offline.
		assertTrue(backend.requests().toString(), !backend.requests().toString().matches(".*(game|tools)/.*"));
	}
}
