/*
 * Home screen fragment that shows a carousel of ad images with page dots above a set of shortcut
 * buttons, each of which opens another activity. On first view creation, if the network is
 * available, it posts message 1 to uiHandler. That message shows a loading dialog and starts the
 * ad request with this fragment as the callback. onResponse parses the JSON when the result is 0
 * and in every case posts message 2, which hides the dialog, builds the carousel and wires the
 * buttons through setupAdViews. The ad image, target URL and view lists are matched by index
 * across the adapters, the listeners and AdClickListener. Without a network, a placeholder layout
 * replaces the scroll view and no request is made.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.GarverenMainActivity;
import com.garveren.R;
import com.garveren.activity.GameActivity;
import com.garveren.activity.SettingActivity;
import com.garveren.activity.Tool_Activity;
import com.garveren.activity.WebView_Activity;
import com.garveren.activity.Weixin_Activity;
import com.garveren.defaults.NetworkUtils;
import com.garveren.settings.QueryBalanceActivity;
import com.garveren.view.ScrollTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Also acts as the ResponseCallback for the ad request; the LoadStateListener methods do nothing
 * here, and hasPendingRequest always reports false.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		ResponseCallback, LoadStateListener {
	private View rootView;
	Context context;

	/**
	 * Ad index (0 to count-1) of the selected page, taken modulo the ad count on each page
	 * selection.
	 */
	int adIndex = 0;
	/**
	 * Raw pager position, not reduced modulo the ad count; set on page selection and on touch
	 * release, and starts at 300.
	 */
	int autoScrollTick = 300;
	private LinearLayout payOnlineLayout, seekMoneyLayout, gameLayout,
			serviceLayout, taobaoLayout, weixinLayout, softLayout, toolLayout;

	/**
	 * Number handed to the dialler by ServiceCallConfirmListener; the confirmation text in onClick
	 * repeats it as a literal, so both must change together.
	 */
	String servicePhone = "4001234567";
	String taobaoUrl = "";

	private TextView contentText;
	private ScrollTextView marqueeText;
	private ScrollView scrollView;

	private LinearLayout noNetworkLayout;// 没有网络显示布局

	DisplayImageOptions imageOptions;// 图片显示选项

	ViewPager viewPager;
	LinearLayout dotLayout;
	int screenWidth;// 屏幕宽度
	private ProgressDialog loadingDialog;
	/**
	 * Message codes matched by MainMessageHandler: 1 starts loading, 2 builds the ads, 3 pads the
	 * grid.
	 */
	private final int MSG_LOAD = 1;
	private final int MSG_SHOW_ADS = 2;
	private final int MSG_PAD_GRID = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Placeholders cover loading, empty URI and failure; RGB_565 uses 2 bytes per pixel
		// instead of 4, with no alpha.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_loading2)
				.showImageOnFail(R.drawable.loding_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width in pixels; setupAdViews uses it to size each ad image.
		screenWidth = display.getWidth();// width
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so later onCreateView calls reuse it, and the network check
		// and ad load run once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.love_fragment, null);
			contentText = (TextView) rootView.findViewById(R.id.content_id);
			contentText.setText("主页");
			marqueeText = (ScrollTextView) rootView
					.findViewById(R.id.marquee_text);
			marqueeText.startScroll();
			scrollView = (ScrollView) rootView.findViewById(R.id.mScrollView);
			noNetworkLayout = (LinearLayout) rootView
					.findViewById(R.id.no_network_layout);
			boolean isConnectNetwork = NetworkUtils.isNetworkAvailable(context);
			if (!isConnectNetwork) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
			} else {
				//连接网络时载入广告
				noNetworkLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				uiHandler.sendEmptyMessage(MSG_LOAD);
			}

			viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
			dotLayout = (LinearLayout) rootView.findViewById(R.id.viewGroup);// 点布局视图
		}
		// A reused rootView can still be attached to its old container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Reads "ah" into adImageUrls, "taobao" into taobaoUrl and "ahaddr" into adTargetUrls. Ad i
	 * opens ahaddr entry i. Entries are appended, so a second call duplicates them. A
	 * JSONException prints the trace and keeps whatever was added before it.
	 */
	private void parseAdConfig(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("ah")) {
				JSONArray jsoArray = jsonObject.getJSONArray("ah");
				for (int i = 0; i < jsoArray.length(); i++) {
					adImageUrls.add(jsoArray.getString(i));
				}
				AppLogger.log("ad_list78-->" + adImageUrls.size() + "ad_list="
						+ adImageUrls);
			}
			if (jsonObject.has("taobao")) {
				taobaoUrl = jsonObject.getString("taobao");
			}
			if (jsonObject.has("ahaddr")) {
				JSONArray jsoArray = jsonObject
						.getJSONArray("ahaddr");
				for (int i = 0; i < jsoArray.length(); i++) {
					adTargetUrls.add(jsoArray.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	ImageView[] dots;
	ArrayList adTargetUrls = new ArrayList();// 广告跳转路径
	protected ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载器
	ArrayList gridIcons = new ArrayList();
	ArrayList gridLabels = new ArrayList();
	ArrayList gridItems = new ArrayList();
	ArrayList adImageUrls = new ArrayList(); // 广告图片UrlList
	ArrayList adViews = new ArrayList();// 广告视图
	final Handler pageHandler = new PageSwitchHandler(this);// 页面跳转控制

	final void setupAdViews() {
		// One dot per ad image URL, and only the first starts in the pressed state; an empty list
		// yields no dots.
		dots = new ImageView[adImageUrls.size()];
		for (int i = 0; i < dots.length; i++) {// 添加点
			ImageView view = new ImageView(getActivity());
			view.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			dots[i] = view;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_press);// 首先显示第一个点
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.bottomMargin = 10;
			dotLayout.addView(view, params);
		}
		for (int i = 0; i < adImageUrls.size(); i++) {
			FrameLayout ly_ad = (FrameLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.advertise_fram, null);
			ImageView imageView = (ImageView) ly_ad
					.findViewById(R.id.image_view);
			// Height is 5/7 of the width in integer math, e.g. 1080 * 5 / 7 = 771.
			int preferHeight5_7 = screenWidth * 5 / 7;
			imageLoader.displayImage((String) adImageUrls.get(i), imageView, imageOptions);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
					preferHeight5_7));
			adViews.add(ly_ad);
		}
		AppLogger.log("ad_view.size()=" + adViews.size());
		viewPager.setAdapter(new LoopPagerAdapter(this));
		viewPager.setOnPageChangeListener(new AdPageChangeListener());
		viewPager.setCurrentItem(0);
		AppLogger.log("imageList.size72261111-->>" + adImageUrls.size());
		// Auto-scroll starts only with two or more ads, 4 seconds after setup.
		if (adImageUrls.size() > 1) {
			scrollHandler.postDelayed(autoScrollRunnable, 4000L);// 开始自动滚动
		}
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent me) {
				switch (me.getAction()) {
				case MotionEvent.ACTION_UP:
					// Saves the page the user released on; returning false lets the ViewPager
					// still handle the touch.
					autoScrollTick = viewPager.getCurrentItem();
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Listener i is bound to ad view i, so a click opens adTargetUrls entry i.
		for (int i = 0; i < adViews.size(); i++) {
			AdClickListener adClickListener = new AdClickListener(this, i);
			((View) adViews.get(i)).setOnClickListener(adClickListener);// 设置点击监听，跳转
		}
		// The shortcut buttons get their listeners only here, so they respond only once message 2
		// has been handled.
		payOnlineLayout = (LinearLayout) rootView
				.findViewById(R.id.payonline_layout);// 在线充值
		payOnlineLayout.setOnClickListener(this);

		seekMoneyLayout = (LinearLayout) rootView
				.findViewById(R.id.seekmoney_layout);// 查询余额
		seekMoneyLayout.setOnClickListener(this);

		gameLayout = (LinearLayout) rootView.findViewById(R.id.game_layout);// 游戏大厅
		gameLayout.setOnClickListener(this);

		serviceLayout = (LinearLayout) rootView
				.findViewById(R.id.service_layout);// 客服电话
		serviceLayout.setOnClickListener(this);

		taobaoLayout = (LinearLayout) rootView
				.findViewById(R.id.taobao_layout);// 淘宝
		taobaoLayout.setOnClickListener(this);
		weixinLayout = (LinearLayout) rootView.findViewById(R.id.weixin_layout);// 微信
		weixinLayout.setOnClickListener(this);
		softLayout = (LinearLayout) rootView.findViewById(R.id.soft_layout);// 设置
		softLayout.setOnClickListener(this);

		toolLayout = (LinearLayout) rootView.findViewById(R.id.tool_layout);// 工具
		toolLayout.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		// Drops any pending auto-scroll run so it is not executed after the fragment is destroyed.
		scrollHandler.removeCallbacks(autoScrollRunnable);
		super.onDestroy();
	}

	@Override
	public void onVisibilityChanged(boolean isVisibleToUser) {
	}

	@Override
	public boolean hasPendingRequest() {
		return false;
	}

	@Override
	public void onReloadRequested() {
	}

	class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int pos) {
			// Keeps the raw position but highlights the reduced one, e.g. position 302 with 3 ads
			// gives 302 % 3 = 2, the third dot.
			autoScrollTick = pos;
			pos = pos % adViews.size();
			highlightDot(pos);// 设置选中点颜色
			adIndex = pos;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * Presents the ad views as a long virtual list, mapping each position to view position %
	 * count.
	 */
	class AdPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Any non-empty list reports 2000 pages; with no ads it reports 0, so no page is built
			// and the modulo below never divides by zero.
			return adViews.isEmpty() ? 0 : 2000;// 足够大的数量以实现循环滚动
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Maps the virtual position back to the shared view, the same way instantiateItem
			// does. With one or two ads the current page may share that view, which then stays.
			if (position % adViews.size() != ((ViewPager) container).getCurrentItem() % adViews.size())
				container.removeView((View) adViews.get(position % adViews.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With one or two ads the pages on both sides share a view, which is added only once.
			if (((View) adViews.get(position % adViews.size())).getParent() == null)
				container.addView((View) adViews.get(position % adViews.size()));
			// The shared view itself is the page key, which isViewFromObject compares by identity.
			return adViews.get(position % adViews.size());
		}

	}

	/**
	 * Pads gridItems and gridLabels with empty strings up to the next multiple of 4, e.g. 6 items:
	 * 6 % 4 = 2, so 2 blanks are added, giving 8.
	 */
	final void padGridItems() {
		if (gridItems.size() % 4 != 0) {
			int paddingCount = 4 - gridItems.size() % 4;
			for (int i = 0; i < paddingCount; i++) {
				gridItems.add("");
				gridLabels.add("");
			}
		}
	}

	final void showLoadingDialog() {
		// One dialog is kept and reused; if it is already showing, it is dismissed before being
		// configured and shown again, so dialogs never stack.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);
		} else {
			loadingDialog.dismiss();
		}
		loadingDialog.setIndeterminate(true);
		// Cancelable, so the back key can close it before the response arrives.
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage("正在加载，请稍等...");
		loadingDialog.show();
	}

	final void hideLoadingDialog() {
		// Safe to call before any dialog exists; it then does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Both run on this handler: setupAdViews posts the auto-scroll task, and onDestroy removes it.
	 */
	Handler scrollHandler = new Handler();
	Runnable autoScrollRunnable = new HomeAutoScrollTask(this);

	/**
	 * Receives the MSG_ codes above; it is created with this fragment so it can call back into it.
	 */
	Handler uiHandler = new MainMessageHandler(this);

	@Override
	public void onResponse(int result, String content) {
		AppLogger.log("content7452-->>" + content);
		// On any other result the lists stay as they were, but message 2 is still sent, so the
		// dialog closes and setupAdViews runs with whatever the lists hold.
		if (result == 0) {// success
			parseAdConfig(content);
		}
		uiHandler.sendEmptyMessage(MSG_SHOW_ADS);
	}

	/** 高亮显示当前的点 */
	void highlightDot(int position) {
		// Expects position in 0 to dots.length-1; any other value leaves every dot in the normal
		// state.
		for (int index = 0; index < dots.length; index++) {
			if (index == position) {
				dots[index].setBackgroundResource(R.drawable.dot_press);
			} else {
				dots[index].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.payonline_layout:// 在线充值
		{
			intent = new Intent(getActivity(), GarverenMainActivity.class);
			// If GarverenMainActivity is already in the task, the activities above it are closed and
			// it receives the "index" extra.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index", 3);
			startActivity(intent);
			break;
		}
		case R.id.seekmoney_layout: // 查询余额
		{
			startActivity(new Intent(getActivity(), QueryBalanceActivity.class));
			break;
		}
		case R.id.game_layout: {
			startActivity(new Intent(getActivity(), GameActivity.class));
			break;
		}
		case R.id.service_layout:// 客服电话
		{
			// The negative button has an empty listener, so it only closes the dialog; the
			// positive one dials through ServiceCallConfirmListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("客服电话").setIcon(R.drawable.home_servise)
					.setMessage("您是否要拨打客服电话4001234567？")
					.setPositiveButton("确定", new ServiceCallConfirmListener(this))
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
			break;
		}
		case R.id.taobao_layout:// 充值网(淘宝)
		{
			// taobaoUrl is empty until a response containing "taobao" is parsed, and until then
			// this button does nothing.
			if (taobaoUrl != null && taobaoUrl.length() > 0) {
				AppLogger.log("taobao11-->>" + taobaoUrl);
				intent = new Intent(getActivity(), WebView_Activity.class);
				intent.putExtra("web_url", taobaoUrl);
				startActivity(intent);
			}
			break;
		}
		case R.id.weixin_layout:
		{

			startActivity(new Intent(getActivity(), Weixin_Activity.class));
			break;
		}
		case R.id.soft_layout:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.tool_layout:
			startActivity(new Intent(getActivity(), Tool_Activity.class));
			break;
		default:
			break;
		}
	}
}
