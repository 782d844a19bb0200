/*
 * Shows a store home screen, with a banner pager and its dots, a flipper of recommended items in
 * pages of three, three promotion images, a nearby-goods grid and a column of shop images, all
 * filled from one JSON response. On the first onCreateView with a network available, StoreHandler
 * gets message 1 and starts the load with a progress dialog. A successful onResult parses the
 * response into the fragment's list fields and sends message 2, and StoreHandler then calls
 * showStoreContent to rebuild the views from those lists. Touch handling and two Handler-posted
 * runnables make the flipper and the banner turn pages on their own.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.garveren.AppLogger;
import com.garveren.R;
import com.garveren.activity.SearchActivity;
import com.garveren.defaults.NetworkUtils;
import com.garveren.view.PullToRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StoreFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener, com.garveren.view.OnFooterRefreshListener,
		com.garveren.view.OnHeaderRefreshListener, RequestCallback {
	int bannerPage = 300;
	Context context;
	/**
	 * Filled from the recommend section's "tag" and sent as the "tag" extra by
	 * HotTagClickListener; it stays null until a response carries that key.
	 */
	String hotTag;
	Handler bannerHandler, flipperHandler;
	Runnable bannerRunnable, flipperRunnable;
	// 自动翻页设置
	boolean autoScroll = true;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 单品图的pic
	ArrayList<String> sellPics;
	// 单品图的cateid
	ArrayList<Integer> sellCateIds;
	// 当前页的指示，初始为0-->第一页
	int currentPage = 0;
	ArrayList<FrameLayout> bannerLayouts;
	ArrayList<String> bannerPics;
	ArrayList<String> recommendPics, recommendPrices,
			recommendOriginalPrices;
	ArrayList<View> recommendViews;
	ArrayList<String> nearPrices, nearPics, nearDescs;
	ArrayList<Integer> nearGoodsIds;
	Handler messageHandler;
	/**
	 * These values must match the cases in StoreHandler.handleMessage: 1 starts loading and 2
	 * shows the parsed content.
	 */
	final private int msgLoad = 1, msgData = 2;
	View rootView;
	ProgressDialog progressDialog;
	/**
	 * responseJson keeps the last successful response body; tag comes from the agent section, not
	 * from the recommend section that sets hotTag.
	 */
	String responseJson, tag;
	ImageView iphoneImage, radioImage, cameraImage;
	LinearLayout recommendLayout;
	final Handler delayHandler = new BannerHandler(this);
	// banner圆点
	LinearLayout dotContainer;
	ImageView[] dots;

	// 搜索输入框
	EditText searchText;
	LinearLayout searchButton;
	LinearLayout searchBox;
	LinearLayout.LayoutParams searchExpandedParams,
			searchCollapsedParams;
	// near_gridView,More
	GridView nearGridView;
	TextView nearMoreText;

	// banner-ViewPager
	ViewPager bannerPager;
	// ViewFlipper-用于“热销推荐”部分
	ViewFlipper flipper;

	// 滑动部分
	// 商品推荐、推广等可变部分最外层的ScrollView
	ScrollView contentScroll;
	// 下拉刷新视图
	PullToRefreshView refreshView;
	int screenWidth;
	DisplayImageOptions imageOptions;
	// 店铺Container
	LinearLayout shopContainer;
	ArrayList<ItemInfo> shops;
	LinearLayout shopLayout;
	RelativeLayout nearGoodsLayout;
	DisplayImageOptions shopImageOptions;
	LinearLayout noNetworkLayout;

	/**
	 * Every list is created once here, so parseStoreData and showStoreContent can clear and refill
	 * them without null checks; the no-arg Handlers bind to the looper of the thread that builds
	 * the fragment.
	 */
	public StoreFragment() {
		super();
		sellPics = new ArrayList<String>();
		sellCateIds = new ArrayList<Integer>();
		bannerLayouts = new ArrayList<FrameLayout>();
		bannerPics = new ArrayList<String>();
		recommendPics = new ArrayList<String>();
		recommendPrices = new ArrayList<String>();
		recommendOriginalPrices = new ArrayList<String>();
		nearPrices = new ArrayList<String>();
		nearPics = new ArrayList<String>();
		nearDescs = new ArrayList<String>();
		nearGoodsIds = new ArrayList<Integer>();

		messageHandler = new StoreHandler(this);
		bannerHandler = new Handler();
		bannerRunnable = new BannerCounterTask(this);
		flipperHandler = new Handler();
		flipperRunnable = new FlipperAutoTask(this);
		shops = new ArrayList<ItemInfo>();
	}

	/**
	 * Does nothing if showProgress was never called, because the dialog is created lazily there.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Lights only the dot at position and resets all others; a position outside 0..dots.length-1
	 * leaves every dot in the normal state.
	 */
	void updateDots(int position) {
		// 遍历所有的dot，点亮当前的Dot
		for (int i = 0; i < dots.length; i++) {
			if (i == position) {
				dots[i].setBackgroundResource(R.drawable.dot_press);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	/**
	 * Fills the list fields from the response, section by section, and only when "result" is 0;
	 * each section is parsed only if its key is present, so a missing section keeps the data from
	 * the previous load.
	 */
	private void parseStoreData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// A missing "result" key counts as -1, so such a response changes nothing.
			int res = object.has("result") ? object.getInt("result") : -1;
			if (res == 0) {
				// 单品图的链接
				if (object.has("sells")) {
					// getString returns the nested object as text, and it is parsed again here as
					// its own JSONObject.
					String sell = object.getString("sells");
					JSONObject sellsJson = new JSONObject(sell);
					if (sellsJson.has("goodslist")) {
						JSONArray sellJArray = sellsJson.getJSONArray("goodslist");
						AppLogger.log("JArray8841-->>" + sellJArray);
						// The lists are cleared before refilling so that a refresh replaces the
						// old items rather than appending to them.
						if (sellPics.size() > 0) {
							sellPics.clear();
						}
						if (sellCateIds.size() > 0) {
							sellCateIds.clear();
						}
						// A missing key adds an empty value (0 for cateid), so the pic and cateid
						// lists stay index-aligned.
						for (int i = 0; i < sellJArray.length(); i++) {
							JSONObject sellObject = sellJArray.getJSONObject(i);
							sellPics.add(sellObject.optString("pic"));
							sellCateIds.add(sellObject.optInt("cateid"));
						}
					}
				}
				// Near-Price/Pic/Desc
				if (object.has("agent")) {
					String agent = object.getString("agent");
					AppLogger.log("agent454-->>" + agent);
					JSONObject agentJson = new JSONObject(agent);
					if (agentJson.has("goodslist")) {
						JSONArray sellJArray = agentJson.getJSONArray("goodslist");
						// An empty goodslist only hides the nearby-goods block; the near lists
						// keep their previous contents.
						if (sellJArray == null || sellJArray.length() <= 0) {
							nearGoodsLayout.setVisibility(View.GONE);
						} else {
							nearGoodsLayout.setVisibility(View.VISIBLE);
							if (nearPrices.size() > 0) {
								nearPrices.clear();
							}
							if (nearPics.size() > 0) {
								nearPics.clear();
							}
							if (nearDescs.size() > 0) {
								nearDescs.clear();
							}
							if (nearGoodsIds.size() > 0) {
								nearGoodsIds.clear();
							}
							for (int i = 0; i < sellJArray.length(); i++) {
								JSONObject sellObject = sellJArray
										.getJSONObject(i);
								// A missing key adds an empty value (0 for goodsid), so the lists stay in step.
								AppLogger.log("url" + sellObject.optString("price"));
								nearPrices.add(sellObject.optString("price"));
								// 设置各项参数
								nearPics.add(sellObject.optString("pic"));
								nearDescs.add(sellObject.optString("des"));
								nearGoodsIds.add(sellObject
										.optInt("goodsid"));
							}
						}
					}
					// Stored in tag; no code here reads it.
					if (agentJson.has("tag")) {
						tag = agentJson.getString("tag");
					}
				}
				// 店铺
				if (object.has("shop")) {
					JSONArray shopArray = object.getJSONArray("shop");
					AppLogger.log("shopArray111-->>" + shopArray
							+ shopArray.length());
					// An empty shop array hides the shop block without clearing shops.
					if (shopArray == null || shopArray.length() <= 0) {
						shopLayout.setVisibility(View.GONE);
					} else {
						shopLayout.setVisibility(View.VISIBLE);
						if (shops != null) {
							shops.clear();
						}
						ItemInfo itemInfo;
						for (int i = 0; i < shopArray.length(); i++) {
							JSONObject shopObject = shopArray.getJSONObject(i);
							itemInfo = new ItemInfo();
							AppLogger.log("shopObject0000-->>" + shopObject);
							// A shop without "pic" keeps a null value, which showStoreContent
							// replaces with the shop_no_pic background.
							if (shopObject.has("pic")) {
								itemInfo.setValue(shopObject.getString("pic"));
							}
							if (shopObject.has("shopid")) {
								itemInfo.setKey(shopObject.getString("shopid"));
							}
							if (shopObject.has("shopname")) {
								itemInfo.setComment(shopObject
										.getString("shopname"));
							}
							shops.add(itemInfo);
						}
					}
				}
				// 推荐热销
				if (object.has("recommend")) {
					String recommend = object.getString("recommend");
					JSONObject recommendJson = new JSONObject(recommend);
					if (recommendJson.has("goodslist")) {
						JSONArray recommendJArray = recommendJson
								.getJSONArray("goodslist");
						if (recommendPics.size() > 0) {
							recommendPics.clear();
						}
						if (recommendPrices.size() > 0) {
							recommendPrices.clear();
						}
						if (recommendOriginalPrices.size() > 0) {
							recommendOriginalPrices.clear();
						}
						// showStoreContent reads price and bprice at each pic index. A missing key
						// adds an empty value, so the lists stay in step; the prices must still parse.
						for (int i = 0; i < recommendJArray.length(); i++) {
							JSONObject recommendObject = recommendJArray
									.getJSONObject(i);
							recommendPics.add(recommendObject
									.optString("pic"));
							AppLogger.log("recommend55422"
									+ recommendObject.optString("pic"));
							recommendPrices.add(recommendObject
									.optString("price"));
							recommendOriginalPrices.add(recommendObject
									.optString("bprice"));

						}
					}
					if (recommendJson.has("tag")) {
						hotTag = recommendJson.getString("tag");
						AppLogger.log("hot_tag-->" + hotTag);
					}
				}
				// banner
				if (object.has("banner")) {
					JSONArray bannerJArray = object.getJSONArray("banner");
					// The old banner pictures are cleared only when the new array has entries, so
					// an empty banner array keeps the previous ones.
					if (bannerJArray.length() > 0) {
						bannerPics.clear();
					}
					for (int i = 0; i < bannerJArray.length(); i++) {
						JSONObject bannerObject = bannerJArray.getJSONObject(i);
						// Entries without "pic" are skipped, so bannerPics, bannerLayouts and dots
						// all have the same count.
						if (bannerObject.has("pic")) {
							bannerPics.add(bannerObject.getString("pic"));
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException stops all sections after the failing one, while the sections before
			// it have already replaced their data.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds every dynamic view from the lists that parseStoreData filled, so it must run after
	 * onCreateView has set rootView and after a parse; StoreHandler calls it for message 2.
	 */
	final void showStoreContent() {
		if (bannerLayouts != null) {
			bannerLayouts.clear();
		}

		for (int i = 0; i < bannerPics.size(); i++) {
			FrameLayout imageLayout = (FrameLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.advertise_fram, null);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image_view);
			// Banners span the screen width at two fifths of that height, for example 720 wide by
			// 720*2/5 = 288 high.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					screenWidth, screenWidth * 2 / 5);
			bannerLayouts.add(imageLayout);
			imageView.setLayoutParams(params);
			// 给ImageView设置图片资源
			imageLoader.displayImage(bannerPics.get(i), imageView, imageOptions);
		}

		if (recommendLayout != null) {
			recommendLayout.removeAllViews();
		}
		if (recommendViews != null) {
			recommendViews.clear();
		}
		// recommendLayout is looked up after removeAllViews, so the first call skips clearing it
		// and later calls clear the one found on the call before.
		recommendViews = new ArrayList<View>();
		recommendLayout = (LinearLayout) rootView
				.findViewById(R.id.recommend_layout);

		flipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
		// The flipper is emptied so that a refresh does not stack new pages behind old ones; the
		// animations are reloaded because onTouch reads them.
		flipper.removeAllViews();
		leftInAnim = AnimationUtils.loadAnimation(context, R.anim.left_in);
		leftOutAnim = AnimationUtils.loadAnimation(context, R.anim.left_out);
		rightInAnim = AnimationUtils.loadAnimation(context, R.anim.right_in);
		rightOutAnim = AnimationUtils.loadAnimation(context, R.anim.right_out);
		inLeftRightAnim = AnimationUtils.loadAnimation(context,
				R.anim.in_leftright);
		outLeftRightAnim = AnimationUtils.loadAnimation(context,
				R.anim.out_leftright);

		// layout holds the current page of up to three items; a new one is inflated at each index
		// divisible by 3, and indexes 1 and 2 of the group fill that same page.
		View layout = null;
		for (int i = 0; i < recommendPics.size(); i++) {
			if (i % 3 == 0) {
				layout = getActivity().getLayoutInflater().inflate(
						R.layout.recommond_layout, null);
				RelativeLayout itemLayout = (RelativeLayout) layout
						.findViewById(R.id.item_one);
				ImageView pic = (ImageView) itemLayout
						.findViewById(R.id.recommond_img);
				imageLoader.displayImage(recommendPics.get(i), pic, imageOptions);

				TextView price = (TextView) itemLayout
						.findViewById(R.id.recommond_price);
				price.setText(recommendPrices.get(i));
				// 设置折扣
				TextView discountText = (TextView) itemLayout
						.findViewById(R.id.discount_text);
				// The last character of each price string is dropped before parsing; a price of 80
				// and an original price of 100 give 80/100*10 = 8.0, shown as 8.0 followed by 折.
				String rPrice = recommendPrices.get(i).substring(0,
						recommendPrices.get(i).length() - 1);
				String rOriginalPrice = recommendOriginalPrices.get(i)
						.substring(0,
								recommendOriginalPrices.get(i).length() - 1);
				float rPriceF = Float.valueOf(rPrice);
				float rOriginalPriceF = Float.valueOf(rOriginalPrice);
				// An original price of 0 shows a discount of 0 rather than dividing by zero.
				float discount = rOriginalPriceF == 0 ? 0 : rPriceF
						/ rOriginalPriceF * 10;
				// The discount is rounded half-up to one decimal place, so a ratio of 7.46 is
				// shown as 7.5.
				BigDecimal b = new BigDecimal(discount);
				discount = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

				discountText.setText(discount + "折");
				// Each of the three slots on a page gets a different click listener, and all of
				// them also get this fragment's onTouch, so a swipe that starts on an item still
				// flips the page.
				itemLayout.setOnClickListener(new HotEntryClickListener(this));
				itemLayout.setOnTouchListener(this);
			} else if (i % 3 == 1) {
				RelativeLayout itemLayout = (RelativeLayout) layout
						.findViewById(R.id.item_two);
				ImageView pic = (ImageView) itemLayout
						.findViewById(R.id.recommond_img);
				imageLoader.displayImage(recommendPics.get(i), pic, imageOptions);

				TextView price = (TextView) itemLayout
						.findViewById(R.id.recommond_price);
				price.setText(recommendPrices.get(i));
				// 设置折扣
				TextView discountText = (TextView) itemLayout
						.findViewById(R.id.discount_text);
				String rPrice = recommendPrices.get(i).substring(0,
						recommendPrices.get(i).length() - 1);
				String rOriginalPrice = recommendOriginalPrices.get(i)
						.substring(0,
								recommendOriginalPrices.get(i).length() - 1);
				float rPriceF = Float.valueOf(rPrice);
				float rOriginalPriceF = Float.valueOf(rOriginalPrice);
				float discount = rOriginalPriceF == 0 ? 0 : rPriceF
						/ rOriginalPriceF * 10;
				BigDecimal b = new BigDecimal(discount);
				discount = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

				discountText.setText(discount + "折");
				itemLayout.setOnClickListener(new HotBannerClickListener(this));
				itemLayout.setOnTouchListener(this);
			} else if (i % 3 == 2) {
				RelativeLayout itemLayout = (RelativeLayout) layout
						.findViewById(R.id.item_three);
				ImageView pic = (ImageView) itemLayout
						.findViewById(R.id.recommond_img);
				imageLoader.displayImage(recommendPics.get(i), pic, imageOptions);

				TextView price = (TextView) itemLayout
						.findViewById(R.id.recommond_price);
				price.setText(recommendPrices.get(i));
				// 设置折扣
				TextView discountText = (TextView) itemLayout
						.findViewById(R.id.discount_text);
				String rPrice = recommendPrices.get(i).substring(0,
						recommendPrices.get(i).length() - 1);
				String rOriginalPrice = recommendOriginalPrices.get(i)
						.substring(0,
								recommendOriginalPrices.get(i).length() - 1);
				float rPriceF = Float.valueOf(rPrice);
				float rOriginalPriceF = Float.valueOf(rOriginalPrice);
				float discount = rOriginalPriceF == 0 ? 0 : rPriceF
						/ rOriginalPriceF * 10;
				BigDecimal b = new BigDecimal(discount);
				discount = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

				discountText.setText(discount + "折");
				itemLayout.setOnClickListener(new HotTagClickListener(this));
				itemLayout.setOnTouchListener(this);
			}
			// A page is added once it is full or at the last item; seven items give pages at
			// indexes 2, 5 and 6, and the last page has only its first slot filled.
			if (i % 3 == 2 || i == recommendPics.size() - 1) {
				flipper.addView(layout);
			}
		}

		iphoneImage = (ImageView) rootView.findViewById(R.id.iphone_img);
		// The three promotion images use the first three entries of sellPics in order, and an
		// image gets a picture and a click listener only when the list is long enough to reach it.
		if (sellPics.size() > 0) {
			imageLoader.displayImage(sellPics.get(0), iphoneImage, imageOptions);
			iphoneImage
					.setOnClickListener(new PromotionCategoryClick0(this));
		}
		radioImage = (ImageView) rootView.findViewById(R.id.radio_img);
		if (sellPics.size() > 1) {
			imageLoader.displayImage(sellPics.get(1), radioImage, imageOptions);
			radioImage
					.setOnClickListener(new PromotionCategoryClick1(this));
		}
		cameraImage = (ImageView) rootView.findViewById(R.id.camera_img);
		if (sellPics.size() > 2) {
			imageLoader.displayImage(sellPics.get(2), cameraImage, imageOptions);
			cameraImage
					.setOnClickListener(new PromotionCategoryClick2(this));
		}
		bannerPager = (ViewPager) rootView.findViewById(R.id.view_page01);
		dotContainer = (LinearLayout) rootView.findViewById(R.id.viewGroup);
		if (dotContainer != null) {
			dotContainer.removeAllViews();
		}
		AppLogger.log("imageList_url-length-->>" + bannerPics.size());
		// One dot per banner picture, with the first one lit to match setCurrentItem(0) below.
		dots = new ImageView[bannerPics.size()];
		for (int i = 0; i < dots.length; i++) {
			ImageView view = new ImageView(getActivity());
			// Each dot is 10 by 10 pixels, and the LinearLayout params below add 10 pixels of
			// margin on the left, right and bottom.
			view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			// 将当前View对象赋值到ImageView数组中
			dots[i] = view;
			if (i == 0) {
				// 设置当前原点所对应的ViewPager的位置选中
				dots[i].setBackgroundResource(R.drawable.dot_press);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			// 将View添加到Layout中
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.leftMargin = 10;// 设置位置

			mParams.rightMargin = 10;

			mParams.bottomMargin = 10;
			dotContainer.addView(dots[i], mParams);
		}

		nearGridView = (GridView) rootView.findViewById(R.id.near_gridview);
		// The grid adapter and the item listener get this fragment, so both read from the near
		// lists that were just parsed.
		nearGridView.setAdapter(new NearCommodityAdapter(this));
		nearGridView.setOnItemClickListener(new NearStoreItemClickListener(
				this));
		// 更多
		nearMoreText = (TextView) rootView.findViewById(R.id.near_more_text);
		nearMoreText.setOnClickListener(new MoreClickListener(this));
		// 店铺
		shopContainer = (LinearLayout) rootView.findViewById(R.id.shop_layout);
		if (shopContainer != null) {
			shopContainer.removeAllViews();
		}
		ItemInfo shopInfo;
		for (int i = 0; i < shops.size(); i++) {
			FrameLayout imageLayout = (FrameLayout) getActivity()
					.getLayoutInflater().inflate(R.layout.advertise_fram, null);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image_view);
			// Shop images are one eighth of the screen width high, for example 720/8 = 90, with 20
			// pixels above each one.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					screenWidth, screenWidth / 8);
			params.topMargin = 20;
			imageView.setLayoutParams(params);
			shopInfo = shops.get(i);
			AppLogger.log("shoplist_pic-->>" + shopInfo.getValue());
			// A null picture falls back to shop_no_pic, and shopImageOptions also shows
			// shop_no_pic for an empty URI.
			if (shopInfo.getValue() != null) {
				imageLoader.displayImage(shopInfo.getValue(), imageView, shopImageOptions);
			} else {
				imageView.setBackgroundResource(R.drawable.shop_no_pic);
			}
			shopContainer.addView(imageLayout);
			// 店铺Click
			String shop_id = shopInfo.getKey(), shop_name = shopInfo
					.getComment();
			AppLogger.log("shopid87366-->>" + shop_id);
			// The click listener gets this shop's id and name, and either may be null when the
			// response left out shopid or shopname.
			imageView.setOnClickListener(new ShopClickListener(this, shop_id,
					shop_name));
		}
		// The flipper's own page turn starts 8 seconds after the content is built; onTouch cancels
		// it and posts it again around each touch.
		if (autoScroll) {
			flipperHandler.postDelayed(flipperRunnable, 8000);
		}
		bannerPager.removeAllViewsInLayout();
		// A new adapter is set on each rebuild so the pager shows the new bannerLayouts.
		bannerPager.setAdapter(new StoreBannerPagerAdapter(this));
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		bannerPager.setCurrentItem(0);
		AppLogger.log("imageList.size72261111-->>" + bannerLayouts.size());
		// 如果图片数量大于1的时候。轮询图片
		if (bannerLayouts.size() > 1) {
			if (autoScroll) {
				AppLogger.log("我执行了...");
				bannerHandler.postDelayed(bannerRunnable, 4000);
			}
		}
		bannerPager.setOnTouchListener(new BannerTouchListener(this));
	}

	/**
	 * A single dialog is created once and reused; a null message is shown as empty text, and the
	 * user can cancel the dialog.
	 */
	void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg == null ? "" : msg);
		progressDialog.show();
	}

	// Callback
	@Override
	public void onResult(int resultCode, String result) {
		// Result code 0 stores and parses the response; any other code goes to
		// LoginUtils.mapResultCode, and no content is shown.
		if (resultCode == 0) {
			responseJson = result;
			parseStoreData(responseJson);
			AppLogger.log("goodslist_pic-->>" + responseJson);
			// Showing the views goes through messageHandler, so showStoreContent runs on that
			// handler's looper thread, whatever thread delivered the result.
			messageHandler.sendEmptyMessage(msgData);
		} else {
			LoginUtils.mapResultCode(resultCode);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer task is posted with no delay, so it runs on the refresh view's next message
		// loop pass.
		refreshView.postDelayed(new FooterRefreshTask(this), 0);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header task runs one second after the pull gesture.
		refreshView.postDelayed(new RefreshCompleteTask(this), 1000);

	}

	@Override
	public void onClick(View v) {
		// Clicking the search field shows the search button and narrows the box; the button starts
		// a search when the trimmed text is not empty.
		switch (v.getId()) {
		case R.id.search_text:
			searchButton.setVisibility(View.VISIBLE);
			// 首先清除hint
			searchText.setHint("");
			// 设置params
			searchBox.setLayoutParams(searchCollapsedParams);
			break;
		case R.id.button_id:
			// Text that is only whitespace trims to an empty string and gets the toast instead of
			// a search.
			String good_name_search = searchText.getText().toString().trim();
			if (good_name_search != null && good_name_search.length() > 0) {
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("good_name", good_name_search);
				startActivity(intent);
				// 还原
				searchText.setText("");
				searchText.setHint("搜索商品");
				// After a search the box returns to its wider width and the button hides until the
				// field is clicked again.
				searchBox.setLayoutParams(searchExpandedParams);
				searchButton.requestFocus();
				searchButton.setVisibility(View.GONE);
			} else {
				Toast.makeText(getActivity(), "请输入商品内容", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// screenWidth is measured here, before onCreateView, because the search-box widths and the
		// image sizes all depend on it.
		super.onCreate(savedInstanceState);

		context = getActivity();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and loading starts only on the first call; later calls reuse the
		// cached rootView and its data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.store_layout, null);

			// 微调search_box部分
			int expandedWidth = 0, collapsedWidth = 0;
			// The screen width picks how much to subtract: at 720 pixels the "<= 800" band gives
			// 570 expanded and 420 collapsed, and a width below 176 falls into the "<= 320" band,
			// so 150 gives 100 and 30.
			if (176 <= screenWidth && screenWidth < 240) {

				expandedWidth = screenWidth - 30;
				collapsedWidth = screenWidth - 100;
			} else if (screenWidth <= 320) {

				expandedWidth = screenWidth - 50;
				collapsedWidth = screenWidth - 120;
			} else if (screenWidth <= 360) {
				expandedWidth = screenWidth - 70;
				collapsedWidth = screenWidth - 140;
			} else if (screenWidth <= 480) {

				expandedWidth = screenWidth - 90;
				collapsedWidth = screenWidth - 160;
			} else if (screenWidth <= 680) {

				expandedWidth = screenWidth - 110;
				collapsedWidth = screenWidth - 180;
			} else if (screenWidth <= 800) {

				expandedWidth = screenWidth - 150;
				collapsedWidth = screenWidth - 300;
			} else if (screenWidth > 800) {

				expandedWidth = screenWidth - 170;
				collapsedWidth = screenWidth - 320;
			}

			searchExpandedParams = new LinearLayout.LayoutParams(
					expandedWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			searchBox = (LinearLayout) rootView.findViewById(R.id.search_clik);
			searchBox.setLayoutParams(searchExpandedParams);
			searchCollapsedParams = new LinearLayout.LayoutParams(
					collapsedWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 搜索输入框
			searchText = (EditText) rootView.findViewById(R.id.search_text);
			searchText.setOnClickListener(this);

			searchText.setOnFocusChangeListener(new SearchFocusListener(this));
			searchButton = (LinearLayout) rootView
					.findViewById(R.id.button_id);
			searchButton.setOnClickListener(this);
			contentScroll = (ScrollView) rootView.findViewById(R.id.all);
			// The scroll content stays hidden until StoreHandler makes it visible after the data
			// arrives.
			contentScroll.setVisibility(View.GONE);
			// 下拉刷新组件
			refreshView = (PullToRefreshView) rootView
					.findViewById(R.id.main_pull_refresh_view);
			refreshView.setHeaderListener(this);
			refreshView.setFooterListener(this);

			// The footer is hidden, so only the header pull refresh is offered.
			refreshView.setFooterVisible(false);
			AppLogger.log("isFoot 11111111-->>" + refreshView.isFooterEnabled());

			// DisplayOptions
			imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
					.showImageForEmptyUri(R.drawable.no_loading)
					.showImageOnFail(R.drawable.loding_fail).resetViewBeforeLoading(true)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			shopImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading).showImageForEmptyUri(R.drawable.shop_no_pic)
					.showImageOnFail(R.drawable.loding_fail).resetViewBeforeLoading(true)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			shopLayout = (LinearLayout) rootView
					.findViewById(R.id.my_shop_layout);
			nearGoodsLayout = (RelativeLayout) rootView
					.findViewById(R.id.my_neargoods_layout);
			// 无网络均层初始化
			noNetworkLayout = (LinearLayout) rootView
					.findViewById(R.id.no_network_layout);
			// Without a network the no-network block replaces the refresh view and no load message
			// is sent, so the content stays empty until the view is created again.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			} else {
				noNetworkLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				messageHandler.sendEmptyMessage(msgLoad);
			}
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * The raw X of the last ACTION_DOWN, compared on release to tell a swipe from a tap.
	 */
	float touchDownX = 0;
	Animation leftInAnim, leftOutAnim, rightInAnim, rightOutAnim,
			inLeftRightAnim, outLeftRightAnim;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching a recommended item pauses the flipper's auto-advance, and releasing or
		// cancelling posts it again with the full 8 seconds.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			flipperHandler.removeCallbacks(flipperRunnable);

			touchDownX = event.getRawX();
			AppLogger.log("-----> 1" + touchDownX);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			AppLogger.log("-----> 2" + touchDownX + "--->" + event.getRawX());
			flipperHandler.postDelayed(flipperRunnable, 8000);
			// A swipe counts only past 120 pixels: going down at 400 and up at 250 gives 150,
			// which shows the next page with the left animations, and a move of 120 or less is
			// treated as a tap.
			if (touchDownX - event.getRawX() > 120) {
				flipper.setInAnimation(leftInAnim);
				flipper.setOutAnimation(leftOutAnim);
				flipper.showNext();
				return true;
			} else if (touchDownX - event.getRawX() < -120) {
				flipper.setInAnimation(rightInAnim);
				flipper.setOutAnimation(rightOutAnim);
				flipper.showPrevious();
				return true;
			}
		}
		// Returning false for anything that is not a swipe lets the item's click listener still
		// receive the tap.
		return false;
	}
}
