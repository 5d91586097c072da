/*
 * Shows the category page as a vertical list of sections built from a list of SearchTag objects,
 * which comes either from the local cache under "newClassification" or from a "search_tag"
 * request. When a user is logged in, the fragment first replays a "login_v6" login with the last
 * user and only fetches the tags once that reply arrives. Both requests report back to
 * onRecvResult, which tells them apart by their ResultToken. Tapping an item opens
 * NewClassficationResultFragment through the host activity. Scroll and pull-header changes are
 * passed to the parent fragment, which adjusts its title alpha.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.RadioManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.activity.MyApplication;
import org.velbevik.adapter.CategoryCommonAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.PageName;
import com.belnoro.android.base.utils.UUIDs;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.ScategoryItem;
import org.velbevik.entity.SearchTag;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.event.NewHomeCallBack;
import org.velbevik.event.PushClickData;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.myview.MusicView;
import org.velbevik.recommendhome.ui.view.MyGridView;
import org.velbevik.utils.CategoryEnium;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.ElasticScrollAnimView;
import org.velbevik.widget.ElasticScrollView;

public class NewClassificationFragment extends Fragment implements OnRecvResultListener, ElasticScrollView.OnRefreshListener, InputMediaToggle.MediaResponse, ElasticScrollAnimView.ScrollViewListener, ElasticScrollAnimView.onHeadChangeListener, ElasticScrollAnimView.OnRefreshListener, View.OnClickListener {
	private View mView = null;
	/**
	 * Token of the pending tag request; non-null while a request is in flight, which makes
	 * doRequest skip duplicates and lets onRecvResult ignore stale replies.
	 */
	private ResultToken mResultToken; 
	private ElasticScrollAnimView mScrollView;
	private LinearLayout linearLayout;
	private ArrayList<SearchTag> searchTags;
	private LayoutInflater inflater;
	/**
	 * Assigned only in onCreateView, so methods that cache results rely on the view having been
	 * created first.
	 */
	private ACache mCache = null;  
	private ImageView emptyTip;
	private String refer;
	/**
	 * The tag whose type is -1; it is sent along with every result page and searched by
	 * getTheIndex.
	 */
	private SearchTag mSearchTag = new SearchTag();
	/**
	 * Reserves room at the bottom of the list, shown only while the player has a playlist item.
	 */
	private View placeHolderView;
	/**
	 * Token of the pending replayed login; non-null blocks further login calls until the reply
	 * arrives.
	 */
	private ResultToken loginRt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		searchTags = new ArrayList<SearchTag>();
		inflater = LayoutInflater.from(getActivity());
		// Page name of this class, handed to every grid adapter as its refer value.
		refer = PageName.getPageName(this.getClass().getSimpleName());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onResume calls so the analytics library records time spent on the
		// "Category" page.
		MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Category");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("Category");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so data loading and section building
		// run only once per fragment instance; onDestroyView detaches it from its old parent so it
		// can be returned again.
		if (mView == null) {
			try{
				mView = inflater.inflate(R.layout.new_classification_layout, null);
				
				mCache = ACache.get(getActivity()); 
				
				initViews();
				
				// A cache hit builds the sections immediately without touching the network or the
				// login.
				if ( mCache.getAsObject("newClassification") == null)
					getNewClassification();
				else {
					searchTags = (ArrayList<SearchTag>) mCache.getAsObject("newClassification");
					linearLayout.removeAllViews();
					for (int i = 0; i < searchTags.size(); i ++) {
						// A type -1 tag is both remembered and drawn as an ordinary grid, because
						// only type -2 takes the top-row branch.
						if (searchTags.get(i).type == -1){
							mSearchTag = searchTags.get(i);
						} 
						if (searchTags.get(i).type == -2) {
							initTopItemViewNew(searchTags.get(i));
						} else {
							initCommonItemViewNew(searchTags.get(i));
						}
					}
				}
			} catch(Exception e){

			}
		}
		
		try {
			// Removing before adding keeps the placeholder from being added twice when the same
			// view is returned again; re-adding it keeps it last, below the content.
			mScrollView.removeChild(placeHolderView);
			placeHolderView.setVisibility(((RadioManager.getInstance().getPlayListItem() == null) ? View.GONE : View.VISIBLE));
			mScrollView.addChild(placeHolderView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;
	}
	
	/**
	 * Pushes the current header and scroll state to the parent in one go, for example when this
	 * page becomes visible again.
	 */
	public void initTitle(){
		try {
			// When state equals 2 the refresh alpha is reported at its full range, three times the
			// head content height; otherwise it is reported as 0.
			if (mScrollView.state == 2) {
				((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(mScrollView.headContentHeight * 3, mScrollView.headContentHeight * 3);
			} else {
				((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(mScrollView.headContentHeight * 3, 0);
			}
		
			((NewHomeCallBack) getParentFragment()).onTitleScrollAlphaChange((int) (490.0 * ScreenSize.scale), mScrollView.getScrollY());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void initViews() {
		emptyTip = (ImageView) mView.findViewById(R.id.classification_empty_text_tip);
        emptyTip.setOnClickListener(this);
		
		mScrollView = (ElasticScrollAnimView) mView.findViewById(R.id.my_classification_scrollview);
		mScrollView.setonRefreshListener(this);
		mScrollView.setOnHeadChangeListener(this);
		mScrollView.setScrollViewListener(this);
		mScrollView.setIsScrollToFocus(true);
		mScrollView.setbankViewVisiblity(View.GONE);
		
		linearLayout = new LinearLayout(getActivity());
		linearLayout.setBackgroundColor(getResources().getColor(R.color.grays));
		// The container takes focus, together with setIsScrollToFocus(true) on the scroll view.
		linearLayout.requestFocus();
		linearLayout.setPadding(0, (int) (36 * ScreenSize.scale), 0, (int) (3 * ScreenSize.scale));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Created here but attached in onCreateView, after the content container.
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.bottomMargin = (int) (20 * ScreenSize.scale);
		linearLayout.setLayoutParams(layoutParams);
		mScrollView.addChild(linearLayout);
	}

	/**
	 * Handles replies for both tokens. A tag reply ends the pull-to-refresh, then either rebuilds
	 * every section and caches the list, or shows the empty tip with the server message or a
	 * fallback text. A login reply, whether it succeeded or not, triggers the tag request with
	 * isLoginComplete set.
	 */
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Replies whose token no longer matches, for example after onDestroy cancelled it,
			// fall through and change nothing.
			if (mResultToken == resultToken) {
				mResultToken = null;
				mScrollView.onRefreshComplete();
				if (result.getSuccess() && result.getData() != null) {
					searchTags = (ArrayList<SearchTag>) result.getData();
					if (searchTags == null) {
						emptyTip.setVisibility(View.VISIBLE);
						mScrollView.setVisibility(View.GONE);
						Toast.makeText(getActivity(), result.getMessage() == null ? "获取数据失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						emptyTip.setVisibility(View.GONE);
						mScrollView.setVisibility(View.VISIBLE);
						// 3600 is passed as the cache lifetime; the view is only rebuilt after the
						// cache write succeeds.
						mCache.put("newClassification", searchTags, 3600);
						linearLayout.removeAllViews();
						for (int i = 0; i < searchTags.size(); i ++) {
							if (searchTags.get(i).type == -1){
								mSearchTag = searchTags.get(i);
							}
							if (searchTags.get(i).type == -2) {
								initTopItemViewNew(searchTags.get(i));
							} else {
								initCommonItemViewNew(searchTags.get(i));
							}
						}
					}
				} else {
					Toast.makeText(getActivity(), result.getMessage() == null ? "获取数据失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
					emptyTip.setVisibility(View.VISIBLE);
					mScrollView.setVisibility(View.GONE);
				}
			} else if (resultToken == loginRt) {
				loginRt = null;
				getNewClassification(true);
			}
		} catch (Exception e) {
			emptyTip.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		getNewClassification();
	}

	/**
	 * Builds a titled grid section. Tags with a null or empty list add nothing. The column count
	 * depends on the tag type and is passed to both the grid and its adapter.
	 */
	private void initCommonItemViewNew(SearchTag searchTag) {
		try {
			if (searchTag == null || searchTag.list == null ||searchTag.list.size() == 0)
				return ;
			LinearLayout commonItemView = (LinearLayout) inflater.inflate(R.layout.category_common_item, null);
			TextView nameTextView = (TextView) commonItemView.findViewById(R.id.common_title_name);
			nameTextView.setText(searchTag.name == null ? "" : searchTag.name);
			
			MyGridView gridView = (MyGridView) commonItemView.findViewById(R.id.common_gridview);
			int conlumns = CategoryEnium.getRowConlunms(searchTag.type);
			gridView.setNumColumns(conlumns);
			gridView.setOnItemClickListener(new MyOnItemClickListener(searchTag));
			
			CategoryCommonAdapter categoryCommonAdapter = new CategoryCommonAdapter(getActivity(), searchTag.list, conlumns, refer, searchTag.type);
			gridView.setAdapter(categoryCommonAdapter);
			linearLayout.addView(commonItemView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Builds the top row. With a list of 5 items the bound is 3, so indexes 0, 1 and 2 are drawn
	 * and the rest are dropped; with 2 items only two are drawn.
	 */
	private void initTopItemViewNew(final SearchTag searchTag) {
		try {
			if (searchTag == null || searchTag.list == null ||searchTag.list.size() == 0)
				return;
			LinearLayout topItemView = (LinearLayout) inflater.inflate(R.layout.category_topitem, null);
		
			TextView nameTextView = (TextView) topItemView.findViewById(R.id.top_title_name);
			nameTextView.setText(searchTag.name == null ? "" : searchTag.name);
			LinearLayout contentLayout = (LinearLayout) topItemView.findViewById(R.id.top_content_layout);
		
			// at most three items in the top row
			for (int i = 0; i < (searchTag.list.size() > 3 ? 3: searchTag.list.size()); i ++) {
				View itemView = inflater.inflate(R.layout.category_top_items, null);
				// The third item is the last one in the row, so its padding is cleared.
				if (i == 2) itemView.setPadding(0, 0, 0, 0);
				ImageView itemImageView = (ImageView) itemView.findViewById(R.id.top_item_image);
				TextView itemTextView = (TextView) itemView.findViewById(R.id.top_item_text);
			
				// Requests a 310 by 204 image at quality 80 in jpg form for the item's image path.
				String url = AvatarUrl.avatarUrlBuild(searchTag.list.get(i).imgPath, 310, 204, 80, "jpg");
				ImageLoader.getInstance().displayImage(url, itemImageView);
				itemTextView.setText(searchTag.list.get(i).scatName == null ? "" : searchTag.list.get(i).scatName);
				final int index = i;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Top-row taps pass the item's real id, so getTheIndex can attach the
						// matching sub-list; grid taps pass -1 instead.
						PushClickData.pushCategoryClickNew(searchTag.list.get(index).position);
						onSearchTag(searchTag.type, searchTag.list.get(index), searchTag.list.get(index).id);
					}
				});

				LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linLayoutParams.gravity = Gravity.CENTER;
				contentLayout.addView(itemView, linLayoutParams);
			}
			linearLayout.addView(topItemView);
		} catch (Exception e) {

		}
	}
	
	/**
	 * The item goes into the arguments after getTheIndex may have filled its scategory_list. The
	 * outer mSearchTag, the type -1 tag, is always sent, even for grid taps whose listener holds
	 * another tag.
	 */
	public void onSearchTag(int type, ScategoryItem scategoryItem, long id) {
		NewClassficationResultFragment newClassficationResultFragment = new NewClassficationResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("scategoryItem", getTheIndex(scategoryItem, id));
		bundle.putSerializable("searchTag", mSearchTag);
		bundle.putInt("type", type);
		newClassficationResultFragment.setArguments(bundle);
		((NavigateCallback) getActivity()).pushFragment(newClassficationResultFragment, "");
	}
	
	@Override
	public void onDestroyView() {
		if (mView.getParent() != null) {
			ViewGroup mViewGroup = (ViewGroup) mView.getParent();
			mViewGroup.removeView(mView);
		}
		super.onDestroyView();
	};
	
	/**
	 * Cancels both pending requests so that no reply arrives after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		mView = null;
		if (mResultToken != null) {
			mResultToken.cancel();
			mResultToken = null;
		}
		if (loginRt != null) {
			loginRt.cancel();
			loginRt = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Sends an empty parameter map; does nothing while a tag request is already pending.
	 */
	private void doRequest() {
		if (mResultToken == null) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			mResultToken = DataManager.getInstance().getData("search_tag", this, param);
		}
	}
	
	private void getNewClassification() {
		getNewClassification(false);
	}
	
	/**
	 * Asks for tags directly when nobody is logged in or the login reply has come back. Otherwise
	 * it replays the login first, and falls back to a direct request only when there is no last
	 * user to log in with.
	 */
	private void getNewClassification(boolean isLoginComplete) {
		if (!UserCenter.getInstance().isLogin() || isLoginComplete) {
			doRequest();
		} else {
			if (!simpleLogin()) {
				doRequest();
			}
		}
	}
	
	/**
	 * Returns true when a login was started, so the tag request will follow in onRecvResult. A
	 * channel of "weixin", compared ignoring case, gives type 2; any other non-empty channel gives
	 * 1; a null or empty channel gives 0.
	 */
	public boolean simpleLogin() {
		boolean result = true;
		if (UserCenter.getInstance().getLastUser() != null) {
			User lastUser = UserCenter.getInstance().getLastUser();
			if (lastUser.channel != null && !lastUser.channel.equalsIgnoreCase("")) {
				if (lastUser.channel.equalsIgnoreCase("weixin")) {
					login(lastUser, 2);
				} else {
					login(lastUser, 1);
				}
			} else {
				login(lastUser, 0);
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Sends nothing while a login is already pending. Type 0 sends the username with the MD5 of
	 * the password and also stores the plain password on MyApplication. Types 1 and 2 send openid,
	 * channel and token, and type 2 adds uid. Every type sends the device UUID as "d".
	 */
	public void login(User user, int type) {
		if (loginRt == null) {
			Map<String, Object> param = new HashMap<String, Object>();
			if (type == 0) {// 手机的登录
				MyApplication.loginPassword = user.password;
				param.put("u", user.username);
				param.put("p", MD5.md5Encode(user.password));
			} else if (type == 1) {// 第三方登录
				param.put("u", user.openid);
				param.put("c", user.channel);
				param.put("token", user.token);
			} else if (type == 2) {// 微信登录
				param.put("u", user.openid);
				param.put("c", user.channel);
				param.put("token", user.token);
				param.put("uid", user.uid);
			}
			param.put("d", UUIDs.getUUID(getActivity()));
			loginRt = DataManager.getInstance().getData("login_v6", this, param);
		}
	}
	
	/**
	 * With id -1 the item comes back unchanged. Otherwise it scans every type -1 tag for an inner
	 * list whose scategory_list holds an entry with that id; for example, if id 42 is found in the
	 * list of entry j, that whole list is copied onto the item. With no match the item is returned
	 * as it came.
	 */
	public ScategoryItem getTheIndex(ScategoryItem scategoryItem, long id) {
		if (id != -1) {
			for (int i = 0; i < searchTags.size(); i++) {
				if (searchTags.get(i).type == -1) {
					for (int j = 0; j < searchTags.get(i).list.size(); j++) {
						for (int k = 0; k < searchTags.get(i).list.get(j).scategory_list.size(); k++) {
							if (searchTags.get(i).list.get(j).scategory_list.get(k).id == id) {
								scategoryItem.scategory_list = searchTags.get(i).list.get(j).scategory_list;
								return scategoryItem;
							}
						}
					}
				}
			}
		}
		return scategoryItem;
	}
	
	/**
	 * Its own mSearchTag hides the outer field; only its type is used, while onSearchTag still
	 * sends the outer type -1 tag.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private SearchTag mSearchTag;
		
		public MyOnItemClickListener(SearchTag searchTag) {
			mSearchTag = searchTag;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PushClickData.pushCategoryClickNew(((ScategoryItem) parent.getAdapter().getItem(position)).position);
			// -1 makes getTheIndex skip the lookup, so the grid item is sent as the adapter holds
			// it.
			onSearchTag(mSearchTag.type, ((ScategoryItem) parent.getAdapter().getItem(position)), Long.parseLong("-1"));
		}

	}
	
	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	/**
	 * Passes three times the head content height as the range, together with how far the header
	 * has been pulled.
	 */
	@Override
	public void onHeadChange(int changeHeight) {
		((NewHomeCallBack) getParentFragment()).onTitleRefreshAlphaChange(mScrollView.headContentHeight * 3, changeHeight);
	}

	/**
	 * The 490 value scaled to the screen is passed as the range for the title fade, together with
	 * the current vertical scroll.
	 */
	@Override
	public void onScrollChanged(ElasticScrollAnimView scrollView, int x, int y, int oldx, int oldy) {
		((NewHomeCallBack) getParentFragment()).onTitleScrollAlphaChange((int) (490.0 * ScreenSize.scale), y);
	}

	/**
	 * Only the empty tip is registered with this listener, so a tap on it retries loading.
	 */
	@Override
	public void onClick(View v) {
		getNewClassification();
	}
}
