/*
 * Builds one block of the home page by inflating a chosen template layout into itself and filling
 * that template's fixed slots, in order, from the supplied item list. The fragment-based
 * constructor stores the fragment, the items and the layout id, computes a base width, inflates
 * the layout and then calls InitTempletView. InitTempletView picks the slot-id array for that
 * layout. It sends grids to InitGridItemView, which sets an icon and a title, and every other
 * layout to InitImageView, which sets an image only. Extra items beyond the slot count are
 * ignored, and slots beyond the item count are left as the layout defines them.
 */
package misania.belnedex.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.helper.ScreenHelper;

import java.util.List;

import misania.belnedex.home.entity.HomeItemBean;

import brisatro.belnedex.activity.R;

/**
 * 自定义LayoutView模板容器类
 * 
 */
public class TempletViewLayout extends LinearLayout {
	Context mContext;
	List<HomeItemBean> mChildrenViews;
	int mTempletLayoutId;
	int mScreenDPI;
	/**
	 * Usable width shared by the image slots, used to derive their height in InitImageView.
	 */
	int mBaseWidth;
	HomePageFragment mFragment;

	// 模版ID
	private int[] oneChildrenId = { R.id.home_templet_one_firstview };
	private int[] twoChildrenId = { R.id.home_templet_two_firstview, R.id.home_templet_two_secondview };
	private int[] threeLeftChildrenId = { R.id.home_templet_three_left_firstview, R.id.home_templet_three_left_secondview,
			R.id.home_templet_three_left_thirdview };
	private int[] threeRightChildrenId = { R.id.home_templet_three_right_firstview, R.id.home_templet_three_right_secondview,
			R.id.home_templet_three_right_thirdview };
	private int[] fourChildrenId = { R.id.home_templet_four_firstview, R.id.home_templet_four_secondview,
			R.id.home_templet_four_thirdview, R.id.home_templet_four_fouthview };
	
	// Grid网格
	private int[] gridChildrenId = { R.id.home_templet_grid_first, R.id.home_templet_grid_second,R.id.home_templet_grid_third,R.id.home_templet_grid_fourth,
			R.id.home_templet_grid_fifth, R.id.home_templet_grid_sixth,R.id.home_templet_grid_seventh,R.id.home_templet_grid_eighth };
	
	/**
	 * Index 0 is the icon and index 1 is the title inside each grid cell; InitGridItemView reads
	 * them by these positions.
	 */
	private int[] gridChildrenItemChildrenId = { R.id.home_templet_grid_item_icon, R.id.home_templet_grid_item_text};

	/**
	 * The three framework constructors leave the fragment, items and layout id unset and never
	 * call InitTempletView, so a view built through them has no template content.
	 */
	public TempletViewLayout(Context context) {
		super(context);
	}

	public TempletViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TempletViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TempletViewLayout(HomePageFragment homeFrag, List<HomeItemBean> children, int templetLayoutId) {
		// The fragment's activity serves as the context, so the fragment must already be attached
		// when this runs.
		this(homeFrag.getActivity());
		this.mFragment = homeFrag;
		this.mContext = homeFrag.getActivity();
		this.mChildrenViews = children;
		this.mTempletLayoutId = templetLayoutId;
		// init
		this.mScreenDPI = (int)ScreenHelper.GetScreenDensity(this.mContext);
		// Half of the screen width less 40 density units: a 1080px screen at density 3 gives (1080
		// - 120) / 2 = 480.
		this.mBaseWidth=(int)((ScreenHelper.GetScreenWidth(this.mContext)-ScreenHelper.GetScreenDensity(this.mContext)*40)/2);

		// Attaching to this layout makes the template's children descendants of this view; the
		// findViewById calls in the slot methods depend on that, so inflation must come before
		// InitTempletView.
		LayoutInflater.from(this.mContext).inflate(this.mTempletLayoutId, this, true);

		InitTempletView();
	}

	// 根据模版ID，进行 相应组件 初始化
	private void InitTempletView() {
		// Any layout id not listed here falls back to the single-slot id array.
		switch (this.mTempletLayoutId) {
		case R.layout.home_templet_four: // 四格式
			CreateChildViews(fourChildrenId);
			break;
		case R.layout.home_templet_three_left: // 三格式【左】
			CreateChildViews(threeLeftChildrenId);
			break;
		case R.layout.home_templet_three_right: // 三格式【右】
			CreateChildViews(threeRightChildrenId);
			break;
		case R.layout.home_templet_two: // 二格式
			CreateChildViews(twoChildrenId);
			break;
		case R.layout.home_templet_grid: // Grid网格
			CreateGridChildViews(gridChildrenId);
			break;
		default: // 单格式【默认】
			CreateChildViews(oneChildrenId);
			break;
		}
	}

	// 初始化Grid网格
	private void CreateGridChildViews(int[] resIdList) {
		// Bounded by both lengths: four items in the eight-cell grid fill cells one to four only.
		for (int index = 0; index < resIdList.length && index < this.mChildrenViews.size(); index++) {
			HomeItemBean item = this.mChildrenViews.get(index);
			int resId = resIdList[index];
			InitGridItemView(resId, item);
		}
	}
	
	// 初始化模板内各界面，无视顺序
	private void CreateChildViews(int[] resIdList) {
		// Items map to slot ids by position, so three items given to a four-slot template leave
		// the fourth slot untouched.
		for (int index = 0; index < resIdList.length && index < this.mChildrenViews.size(); index++) {
			HomeItemBean item = this.mChildrenViews.get(index);
			int resId = resIdList[index];
			InitImageView(resId, item);
		}
	}

	// 图片设置，高度按基准宽度适配
	private void InitImageView(int resId, HomeItemBean item) {
		ImageView imageView = (ImageView) findViewById(resId);
		HomeSettingsManager.SetImageViewDefault(mContext,item,imageView,this.mFragment.getImageLoader());
		// The height is half the base width, so 480 gives 240; this changes the existing layout
		// params in place.
		imageView.getLayoutParams().height=this.mBaseWidth/2; //1:2
	}
	
	// 初始化Grid网格单项
	private void InitGridItemView(int resId, HomeItemBean item) {
		LinearLayout itemlayout = (LinearLayout) findViewById(resId);
		ImageView imageView = (ImageView) itemlayout.findViewById(this.gridChildrenItemChildrenId[0]);
		HomeSettingsManager.SetImageViewDefault(mContext,item,imageView,this.mFragment.getImageLoader());
		TextView txtView = (TextView) itemlayout.findViewById(this.gridChildrenItemChildrenId[1]);
		txtView.setText(item.getTitle());
		// A title equal to this text hides the label; value 4 is View.INVISIBLE, so the label
		// keeps its space while the icon stays visible.
		if(item.getTitle().equals("等等"))
			txtView.setVisibility(4);
	}
	
}
