/*
 * Vertical layout that places a pull-down header and a pull-up footer around one scrollable child
 * and turns drags past its edges into refresh requests. The header is inflated in the constructor
 * as the first child with a negative top margin equal to its height; the footer is appended after
 * inflation, so the XML must supply the scrollable view between them. onInterceptTouchEvent takes
 * a drag only when isPullable finds the list or ScrollView at its top or bottom. onTouchEvent then
 * shifts the header's top margin, which moves every child below it, and on release either starts a
 * refresh through the listeners or hides the header again. The owner must call resetHeader or
 * resetFooter after a refresh, because no pull is accepted while either state is REFRESHING.
 */
package com.garveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garveren.AppLogger;
import com.garveren.R;

import java.text.SimpleDateFormat;

// 该类是实现上拉和下拉刷新的核心逻辑实现
public class PullToRefreshView extends LinearLayout {

	/**
	 * Log tag for the drag messages written in onTouchEvent.
	 */
	private static final String TAG = "PullToRefreshView";

	/**
	 * 标识正在执行刷新
	 */
	private static final int REFRESHING = 4;
	/**
	 * 准备好标识
	 */
	private static final int RELEASE_TO_REFRESH = 3;
	/**
	 * 拉动中但尚未到达刷新位置的状态
	 */
	private static final int PULL_TO_REFRESH = 2;

	/**
	 * Taken from the view's context in init and used to inflate both the header and the footer.
	 */
	private LayoutInflater inflater;
	
	/**头部视图的相关变量*/
	private View headerView;
	private TextView headerText;
	private TextView headerUpdatedAt;//上次修改时间
	private ImageView headerImage;
	private ProgressBar headerProgress;

	/**
	 * Measured header height in pixels. A top margin of minus this value is the header's hidden
	 * position, and every threshold on the margin is derived from it.
	 */
	private int headerHeight;
	/**底部视图的相关变量*/
	private View footerView;
	private ImageView footerImage;
	private TextView footerText;
	private ProgressBar footerProgress;

	/**
	 * A pull-up counts as ready once the header margin reaches minus (headerHeight +
	 * footerHeight), for example -180 with a 100 px header and an 80 px footer.
	 */
	private int footerHeight;

	/**
	 * Both states take PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING. They start at 0, which
	 * is none of these, until a move, refresh or reset sets them.
	 */
	private int headerState;
	private int footerState;
	/**
	 * Raw screen Y of the previous touch event. It is set on ACTION_DOWN in onInterceptTouchEvent
	 * and advanced on each move in onTouchEvent, so the first move handled there is measured from
	 * the down point.
	 */
	private int lastY;
	/**
	 * 1 means the current drag works the header (pull down) and 0 the footer (pull up). It starts
	 * at 0, is set only by isPullable, and keeps its value after the gesture ends.
	 */
	private int pullDirection;

	/**
	 * Content child found by findScrollable; after inflation at least one of adapterView and
	 * scrollView is non-null.
	 */
	private AdapterView adapterView;
	private ScrollView scrollView;
	/**
	 * Called from startHeaderRefresh and startFooterRefresh; when null, the refresh state and
	 * visuals are still applied.
	 */
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	/**
	 * When true, onTouchEvent consumes every event without moving anything.
	 */
	private boolean touchDisabled; //触摸禁用

	/**
	 * When false, onTouchEvent ignores drags toward the header and never starts a header refresh.
	 */
	public boolean headerEnabled = true;			//头部视图有效
	/**
	 * When false, onTouchEvent does not move the footer on a pull-up.
	 */
	public boolean footerEnabled = true;			//底部视图有效

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Measures a freshly inflated header or footer before it is laid out, so its height is known
	 * up front. A positive layout height is used exactly; otherwise the height is unspecified and
	 * the view reports its natural height.
	 */
	private void measureChild(View child) {
		android.view.ViewGroup.LayoutParams p = child.getLayoutParams();
		// Falls back to full width and wrapped height when the view carries no layout params.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	// 判断是否需要上拉或是下拉
	private boolean isPullable(int offset) {
		// 如果处于头部刷新或底部刷新状态时，不允许此回调，即不处理
		if (headerState != REFRESHING && footerState != REFRESHING) {
			// The adapter view is tested first; if it does not allow the pull, the ScrollView test
			// below still runs when a ScrollView is present.
			if (adapterView != null) {
				if (offset > 0) {
					// 如果处于第一个view中
					View child = adapterView.getChildAt(0);
					// An adapter view with no children cannot be pulled.
					if (child == null) {
						return false;
					}
					if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
						pullDirection = 1; //向下滑
						return true;
					}
					// 如果第1个view的头部和父viewGroup的的上边界有一段距离（说明首个view已被向下pull了），如果想回退到原来位置
					int top = child.getTop();
					int padding = adapterView.getPaddingTop();
					// Allows the first child to sit up to 8 px from the top padding and still
					// count as at the top. For example, padding 10 with child top 14 passes, while
					// child top 20 does not.
					if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
						pullDirection = 1; //向下滑
						return true;
					}

				} else if (offset < 0) { //向上滑动
					// 最后一个view已经完全在可视范围中
					View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
					if (lastChild == null) {
						return false;
					}
					// A pull-up needs the adapter's last item to be visible and its bottom within
					// this layout's height.
					if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
						pullDirection = 0; //向上滑
						return true;
					}
				}
			}
			if (scrollView != null) {
				// 判断ScrollView是否可以向下或向上
				View child = scrollView.getChildAt(0);
				// A pull-down needs the ScrollView at scroll 0. A pull-up needs its content height
				// to fit within this layout's height plus the current scroll, which means the
				// bottom has been reached.
				if (offset > 0 && scrollView.getScrollY() == 0) {
					// pull down
					pullDirection = 1;
					return true;
				} else if (offset < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
					// pull up
					pullDirection = 0;
					return true;
				}
			}
		}
		// Also reached while either state is REFRESHING, so no drag is intercepted until the
		// matching reset method runs.
		return false;
	}

	/**
	 * Applies a pull-down offset and sets the header label and state from the resulting margin.
	 */
	private void moveHeader(int offset) {
		int headerTopMargin = applyPullOffset(offset);
		// A margin of 0 or more means the header is fully shown and a release would refresh. The
		// label switch runs once on entering RELEASE_TO_REFRESH, while any margin strictly between
		// -headerHeight and 0 sets PULL_TO_REFRESH again on every move.
		if(headerTopMargin >= 0 && headerState != RELEASE_TO_REFRESH){
			headerText.setText(R.string.pull_to_refresh_release_label);
			headerUpdatedAt.setVisibility(View.VISIBLE);
			headerImage.clearAnimation();
			headerImage.startAnimation(flipAnimation);
			headerState = RELEASE_TO_REFRESH;
		}else if(headerTopMargin < 0 && headerTopMargin > -headerHeight){
			headerImage.clearAnimation();
			headerImage.startAnimation(flipAnimation);
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_TO_REFRESH;
		}
	}

	private void moveFooter(int offset) {
		int topMargin = applyPullOffset(offset);
		// The footer is ready once the margin has risen by the header height plus the footer
		// height, which is the point where the footer is fully shown below the content.
		if (Math.abs(topMargin) >= headerHeight + footerHeight
				&& footerState != RELEASE_TO_REFRESH) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerImage.clearAnimation();
			footerImage.startAnimation(flipAnimation);
			footerState = RELEASE_TO_REFRESH;
		} else if (Math.abs(topMargin) < headerHeight + footerHeight) {
			footerImage.clearAnimation();
			footerImage.startAnimation(flipAnimation);
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = PULL_TO_REFRESH;
		}

	}

	/**
	 * Moves the header by 30 percent of the finger movement and returns the new top margin; every
	 * child below the header moves with it. For example, margin -100 with offset 50 gives -85.
	 */
	private int applyPullOffset(int offset) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		float newTopMargin = lp.topMargin + offset * 0.3f;
		// 移动头部视图，修改topMargin即可（相对坐标原点已经移到了负高度位置，因此，向下为+，向上为-）
		if (offset > 0 && pullDirection == 0
				&& Math.abs(lp.topMargin) <= headerHeight) {
			// During a pull-up, a downward move is ignored while the margin is within one header
			// height of zero, so the content cannot be dragged below its resting place. For
			// example, with headerHeight 100, margin -100 and offset 20 leave the margin at -100.
			return lp.topMargin;
		}
		if (offset < 0 && pullDirection == 1
				&& Math.abs(lp.topMargin) >= headerHeight) {
			// During a pull-down, an upward move is ignored once the margin is at or below
			// -headerHeight, so the header never rises past its hidden position.
			return lp.topMargin;
		}
		// The cast truncates toward zero. From -100, offset 3 gives -99.1 and becomes -99, while
		// offset -3 gives -100.9 and stays -100.
		lp.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(lp);
		invalidate();
		return lp.topMargin;
	}


	private void init() {
		// Fill-after keeps the arrow at the animation's end state; moveHeader and moveFooter
		// restart flipAnimation on each call.
		flipAnimation = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		
		reverseFlipAnimation = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		// Adding the header in the constructor makes it child 0 before the XML children are added,
		// which the three-child check in findScrollable counts on.
		addHeader();
	}

	// 添加页头
	private void addHeader() {
		// Inflated against this layout without attaching it, so it receives LinearLayout params;
		// measureChild then supplies the height before the first layout.
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		measureChild(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A top margin of minus the header height hides it above the top edge; 0 shows it fully.
		android.view.ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
		((MarginLayoutParams)lp).topMargin = -headerHeight;//将高度坐标原点下移至头部视图起始位置
		addView(headerView, lp);
		AppLogger.log("isFoot isHeader-->>"+headerEnabled);
		
	}
	/**
	 * Sets the margin directly, without the damping or guards of applyPullOffset; it is used to
	 * snap to the hidden, fully shown or footer-shown positions.
	 */
	private void setHeaderMargin(int topMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		this.headerView.setLayoutParams(lp);
		invalidate();
	}

	// 添加尾部
	private void addFooter() {
		// The footer gets no margin of its own; it shows only when the header margin goes below
		// -headerHeight and pushes the content up.
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		measureChild(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, footerHeight);
		addView(footerView, lp);
		AppLogger.log("isFoot-->>"+footerEnabled);

	}

	/**
	 * Requires at least three children and scans all of them except the last, the footer, for the
	 * content. If several children match, the last adapter view and the last ScrollView seen are
	 * kept, and a layout with neither throws at inflation.
	 */
	private void findScrollable(){
		int childCount = this.getChildCount(); //视图的数量
		if (childCount < 3 ) {//头尾视图
			throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}			
		for (int i = 0; i < childCount - 1; i++) { //在除最后一个之外的子视图中查找可滚动视图
			View scrollableView = this.getChildAt(i);
			if (scrollableView instanceof AdapterView) {
				adapterView = (AdapterView) scrollableView;
			}
			if (scrollableView instanceof ScrollView) {
				scrollView = (ScrollView) scrollableView;
			}
		}
		if (adapterView == null && scrollView == null ) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Pins the header fully shown, swaps the arrow for the progress bar and notifies the listener;
	 * REFRESHING blocks new pulls until resetHeader.
	 */
	private void startHeaderRefresh() {
		headerState = REFRESHING;
		setHeaderMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if(headerListener != null){
			headerListener.onHeaderRefresh(this);
		}
	}

	private void startFooterRefresh() {
		footerState = REFRESHING;
		// Holds the margin at the footer-ready position so the footer stays fully shown during the
		// refresh.
		setHeaderMargin(-headerHeight - footerHeight);
		footerImage.setVisibility(View.GONE);
		footerImage.clearAnimation();
		footerImage.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if(footerListener !=null){
			footerListener.onFooterRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)headerView.getLayoutParams();
		return lp.topMargin;
	}

	public void setFooterListener(OnFooterRefreshListener footerListener) {
		this.footerListener = footerListener;
		
	}

	public void setHeaderListener(OnHeaderRefreshListener headerListener) {
		this.headerListener = headerListener;
	}
    /* 设置是否允许下拉刷新 */
	public void setHeaderEnabled(boolean enabled){
		this.headerEnabled = enabled;
	}
	
	public boolean isFooterEnabled() {
		return footerEnabled;
	}

	/**
	 * Call after a header refresh ends. It hides the header, restores the arrow and label, and
	 * sets the state to PULL_TO_REFRESH so pulls are intercepted again.
	 */
	public void resetHeader(){
		setHeaderMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
		headerState = PULL_TO_REFRESH;
	}
	
	/**
	 * Only hides the footer; passing true leaves its visibility as it is.
	 */
	public void setFooterVisible(boolean visible){
		if(!visible && footerView !=null){
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Call after a footer refresh ends. Returning the header margin to -headerHeight moves the
	 * content down and hides the footer again.
	 */
	public void resetFooter(){
		setHeaderMargin(-headerHeight);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}
	// 该方法上是在view结束该View中所元素的Inflate的后，才回调
	@Override
	protected void onFinishInflate() {
		// The footer must be added before findScrollable, because the three-child check counts it
		// and the scan skips the last child as the footer.
		super.onFinishInflate();
		addFooter();
		findScrollable();
	}
	//当前滑动视图是否需要触发滑动
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only a move that isPullable accepts is intercepted. ACTION_DOWN just records the start
		// Y, and every other action leaves the events with the child.
		boolean intercepted = false;
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			// isPullable also sets pullDirection, which onTouchEvent uses for the rest of the
			// drag.
			if (isPullable(deltaY)) { //可以上拉或下拉时拦截
				intercepted = true;
			}

			break;

		case MotionEvent.ACTION_UP:
			intercepted = false;
			break;
		default:
			intercepted = false;
			break;
		}

		return intercepted;
	}

	/**
	 * Handles the drag once it has been intercepted. Moves shift the header or footer by the
	 * change since lastY, and ACTION_UP or ACTION_CANCEL decides between refreshing and snapping
	 * back.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(touchDisabled){
			return true;
		}
		int action = event.getAction();
		int y = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			if (pullDirection == 1) {//是向上移动还是向下移动
				Log.i(TAG," pull down!parent view move!");
				if(headerEnabled){
					moveHeader(deltaY);//向下移动或取消移动
				}
			} else if (pullDirection == 0) {
				Log.i(TAG,"pull up!parent view move!");
				if(footerEnabled){
					moveFooter(deltaY);
				}
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			// On a pull-down release, a margin of 0 or more refreshes and anything less hides the
			// header again. For example, with headerHeight 100, releasing at -30 snaps back to
			// -100.
			if (pullDirection == 1) {
				if (topMargin >= 0) {
					// 开始刷新
					// topMargin大于0，说明已经处于整层下移状态
					if(headerEnabled){
						startHeaderRefresh();					
					}
				} else {
					// 还没有执行刷新，重新隐藏
					setHeaderMargin(-headerHeight);
				}

			} else if (pullDirection == 0) {
				// On a pull-up release the refresh starts only when the margin reached
				// -(headerHeight + footerHeight); otherwise the header returns to its hidden
				// margin.
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					startFooterRefresh();
				} else {
					setHeaderMargin(-headerHeight);
				}

			}
			break;
		}
		// Returns LinearLayout's own result after the pull logic runs.
		return super.onTouchEvent(event);
	}
}
