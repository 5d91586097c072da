/*
 * Shows one topic fetched by id: a header image and description, then one section per detail group
 * whose programs are laid out two per grid row, each with open and play/pause controls. initView
 * starts the first request; pull-to-refresh reruns it. requestNetwork, onRecvResult and onDestroy
 * share the token, which blocks overlapping requests. onRecvResult resets the play-state fields
 * and calls buildView, then resetPlaystate. buildView fills imageViews and newPrograms in step, so
 * entry i of one belongs to entry i of the other. resetPlaystate and the radio callbacks rely on
 * that pairing to swap play/pause icons.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Detail;
import org.velbevik.entity.NewProgram;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.ZhuanTiDetail;
import org.velbevik.entity.ZhuanTiDetails;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.MusicView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.ElasticScrollView;

public class ZhuantiFragment extends BaseFragment implements OnRecvResultListener, RadioManager.OnRadioChangedListener,
		InputMediaToggle.MediaResponse {

	private View mView = null;
	private ElasticScrollView mScrollView = null;
	private LayoutInflater mInflater;
	private View placeHolderView;
	private long id;
	/**
	 * Non-null while a "zhuanti" request is outstanding; requestNetwork will not start another,
	 * and onRecvResult accepts only the result carrying this exact token.
	 */
	private ResultToken token;
	private View mainView = null;
	/**
	 * Last play id applied by resetPlaystate. Set to 0 before each rebuild so the next
	 * resetPlaystate repaints the fresh icons, unless the player's id is also 0.
	 */
	private long lastPlayingProgramId = 0;
	/**
	 * Play buttons, index-aligned with newPrograms; both lists are replaced on each successful
	 * load.
	 */
	private ArrayList<ImageView> imageViews;
	private ArrayList<NewProgram> newPrograms;
	private HashMap<String, String> um_map;

	private ImageView topicImage = null;
	private LinearLayout listLayout = null;
	private TextView description = null;
	private LinearLayout playLayout = null;

	private ZhuanTiDetails zhuantiDetails = null;
	private ArrayList<Detail> zhuantiList = null;
	private ZhuanTiDetail zhuanti = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole life and removed in onDestroy, so play-state
		// callbacks keep arriving while the view is torn down and rebuilt.
		RadioManager.getInstance().addOnRadioChangedListener(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mInflater = LayoutInflater.from(getActivity());
		// The view tree is inflated once and returned again on later calls; onDestroyView detaches
		// it from its old parent so it can be attached again.
		if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_topic, container, false);
            setContextView(this, mView);
            mScrollView = (ElasticScrollView) mView.findViewById(R.id.fragment_topic_scrollview);
			// The topic id must be supplied in the fragment arguments under "id".
			id = getArguments().getLong("id");
			initView();

			// If a request is already in flight, requestNetwork returns false; the pending
			// response still calls onRefreshComplete when it arrives.
			mScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					requestNetwork();
				}
			});
		}
		return mView;
	}

	private void initView() {

		mainView = mInflater.inflate(R.layout.topic_layout, null);

		topicImage = (ImageView) mainView.findViewById(R.id.topic_layout_image);
		description = (TextView) mainView.findViewById(R.id.topic_layout_description);
		listLayout = (LinearLayout) mainView.findViewById(R.id.topic_layout_list);
		playLayout = (LinearLayout) mainView.findViewById(R.id.topic_layout_play);
		// The placeholder starts visible only when the radio already has a play list item;
		// resetPlaystate shows it on any later change of playing id.
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		playLayout.addView(placeHolderView);
		placeHolderView.setVisibility(RadioManager.getInstance().getPlayListItem() == null ? View.GONE : View.VISIBLE);
		mScrollView.addChild(mainView);

		requestNetwork();
	}

	public void enterCommunityFragment(Program program) {
		// Converts by a Gson JSON round trip into the retrofit Program type, so fields are matched
		// by their JSON names.
		EnterCommunitytManager.enterCommunityHomeDirect(getActivity(),new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
	}

	private void buildView(final ZhuanTiDetails ztDetails) {

		// Clears earlier sections so a refresh replaces the content instead of appending to it.
		listLayout.removeAllViews();

		zhuanti = ztDetails.zhuanti;
		zhuantiList = ztDetails.detail;

		// A missing header and a missing list are checked separately, so one response can raise
		// two failure toasts.
		if (zhuanti == null) {
			Toast.makeText(getActivity(), "获取专题信息失败", Toast.LENGTH_SHORT).show();
		} else {
			// Target width is 1080 scaled by ScreenSize.scale; for example, a scale of 0.5
			// requests 540.
			ImageLoader.getInstance().displayImage(
					AvatarUrl.avatarUrlBuildSimple(zhuanti.imgPath == null ? "" : zhuanti.imgPath,
							(int) (1080.0 * ScreenSize.scale), 0, 80, "jpg"), topicImage);
			description.setText(zhuanti.description == null ? "" : zhuanti.description);
		}

		if (zhuantiList == null) {
			Toast.makeText(getActivity(), "获取专题信息失败", Toast.LENGTH_SHORT).show();
		} else {

			for (int i = 0; i < zhuantiList.size(); i++) {

				View childView = mInflater.inflate(R.layout.topic_item, null);
				LinearLayout childLayout = (LinearLayout) childView.findViewById(R.id.grid_item_layout);
				TextView partDescription = (TextView) childView.findViewById(R.id.tv_topic_item_description);

				Detail detail = zhuantiList.get(i);

				// pad to an even count so programs can be laid out two per row
				if (detail.plist.size() % 2 != 0) {
					// Mutates detail.plist in place. For example, 5 programs become 6, giving 3
					// rows whose last right-hand slot is null.
					detail.plist.add(null);
				}

				for (int j = 0; j < detail.plist.size() / 2; j++) {

					// The Gson round trip makes independent NewProgram copies; isPlaying changes
					// made later touch these copies, not detail.plist. A null padding slot
					// serializes to "null" and comes back as null, so plist1 can be null here.
					final NewProgram plist0 = new Gson().fromJson(new Gson().toJson(detail.plist.get(2 * j)), NewProgram.class);
					final NewProgram plist1 = new Gson().fromJson(new Gson().toJson(detail.plist.get(2 * j + 1)), NewProgram.class);

					View itemView = mInflater.inflate(R.layout.grid_item, null);
					ImageView image0 = (ImageView) itemView.findViewById(R.id.grid_item_image_1);
					ImageView image1 = (ImageView) itemView.findViewById(R.id.grid_item_image_2);
					ImageView play0 = (ImageView) itemView.findViewById(R.id.grid_item_play_1);
					ImageView play1 = (ImageView) itemView.findViewById(R.id.grid_item_play_2);
					TextView context0 = (TextView) itemView.findViewById(R.id.grid_item_description_1);
					TextView context1 = (TextView) itemView.findViewById(R.id.grid_item_description_2);

					context0.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							enterCommunityFragment(plist0);
							um_map = new HashMap<String, String>();
							um_map.put("from-where", "discovery-top");
							MobclickAgent.onEvent(getActivity(), "Will-Enter-Program", um_map);
						}
					});
					context1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Guarded because the padded right-hand slot has no program.
							if (plist1 != null) {
								enterCommunityFragment(plist1);
								um_map = new HashMap<String, String>();
								um_map.put("from-where", "discovery-top");
								MobclickAgent.onEvent(getActivity(), "Will-Enter-Program", um_map);
							}
						}
					});

					image0.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							enterCommunityFragment(plist0);
							um_map = new HashMap<String, String>();
							um_map.put("from-where", "discovery-top");
							MobclickAgent.onEvent(getActivity(), "Will-Enter-Program", um_map);
						}
					});

					image1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (plist1 != null) {
								enterCommunityFragment(plist1);
								um_map = new HashMap<String, String>();
								um_map.put("from-where", "discovery-top");
								MobclickAgent.onEvent(getActivity(), "Will-Enter-Program", um_map);
							}
						}
					});

					play0.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							RadioManager.getInstance().toggleProgram(plist0.programId);
							um_map = new HashMap<String, String>();
							um_map.put("from-where", "discovery-top");
							MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
						}
					});

					play1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							RadioManager.getInstance().toggleProgram(plist1.programId);
							um_map = new HashMap<String, String>();
							um_map.put("from-where", "discovery-top");
							MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
						}
					});

					// A lone program fills only the left cell. The right cell is made INVISIBLE
					// rather than GONE so it still takes its layout space and the row keeps two
					// columns.
					if (plist1 == null) {
						if (plist0.isPlaying) {
							play0.setImageResource(R.mipmap.btn_pause_new);
						} else {
							play0.setImageResource(R.mipmap.btn_play_new);
						}
						image1.setVisibility(View.INVISIBLE);
						context1.setVisibility(View.INVISIBLE);
						play1.setVisibility(View.INVISIBLE);
						ImageLoader.getInstance().displayImage(
								AvatarUrl.avatarUrlBuildSimple(plist0.imgPath,
										(int) (500.0 * ScreenSize.scale), 0, 70, "jpg"),
								image0);
						context0.setText(plist0.name);

						// Only the real program's button is recorded, keeping imageViews and
						// newPrograms aligned with no null entries.
						imageViews.add(play0);
						newPrograms.add(plist0);
					} else {
						if (plist0.isPlaying) {
							play0.setImageResource(R.mipmap.btn_pause_new);
						} else {
							play0.setImageResource(R.mipmap.btn_play_new);
						}
						if (plist1.isPlaying) {
							play1.setImageResource(R.mipmap.btn_pause_new);
						} else {
							play1.setImageResource(R.mipmap.btn_play_new);
						}
						ImageLoader.getInstance().displayImage(
								AvatarUrl.avatarUrlBuildSimple(plist0.imgPath,
										(int) (500.0 * ScreenSize.scale), 0, 70, "jpg"),
								image0);
						ImageLoader.getInstance().displayImage(
								AvatarUrl.avatarUrlBuildSimple(plist1.imgPath,
										(int) (500.0 * ScreenSize.scale), 0, 70, "jpg"),
								image1);
						context0.setText(plist0.name);
						context1.setText(plist1.name);

						imageViews.add(play0);
						imageViews.add(play1);
						newPrograms.add(plist0);
						newPrograms.add(plist1);
					}

					childLayout.addView(itemView);
				}

				partDescription.setText(detail.desc == null ? "" : detail.desc);
				listLayout.addView(childView);

				View blankView = new View(getActivity());
				// Inserts a 20-pixel spacer below each section.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
				blankView.setLayoutParams(params);
				listLayout.addView(blankView);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// The cached view must leave its old container, or returning it from onCreateView would
		// attach a view that already has a parent.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		mView = null;
		// Cancels any outstanding request so no result is delivered to the destroyed fragment.
		if (token != null) {
			token.cancel();
			token = null;
		}
		super.onDestroy();
	}

	private boolean requestNetwork() {

		// Returns false and starts nothing while a request is pending; otherwise it stores the new
		// token and returns true.
		if (token != null) {
			return false;
		}

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		token = DataManager.getInstance().getData("zhuanti", this, param);

		return true;
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {

		// Results whose token differs from the current one are ignored.
		if (resultToken == token) {
			token = null;
			mScrollView.onRefreshComplete();
			if (!result.getSuccess()) {
				// Uses the server message unless it is null or empty, in which case a fixed
				// failure text is shown.
				Toast.makeText(getActivity(),
						result.getMessage() == null ? "获取专题失败" : (result.getMessage().equalsIgnoreCase("") ? "获取专题失败"
								: result.getMessage()), Toast.LENGTH_SHORT).show();
			} else {
				zhuantiDetails = (ZhuanTiDetails) result.getData();

				if (zhuantiDetails == null) {
					Toast.makeText(getActivity(),
							result.getMessage() == null ? "获取专题失败" : (result.getMessage().equalsIgnoreCase("") ? "获取专题失败"
									: result.getMessage()), Toast.LENGTH_SHORT).show();
				} else {
					// Resetting to 0 makes resetPlaystate treat any nonzero playing id as a change
					// and paint every new button.
					lastPlayingProgramId = 0;
					imageViews = new ArrayList<ImageView>();
					newPrograms = new ArrayList<NewProgram>();
					buildView(zhuantiDetails);
					resetPlaystate();
				}

			}
		}
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		resetPlaystate();
	}

	@Override
	public void onRadioTimeChanged(RadioTime radioTime) {

	}

	public void resetPlaystate() {
		// This local id shadows the topic-id field and holds the radio's playing program id.
		long id = RadioManager.getInstance().getPlayingProgramId();
		String playType = RadioManager.getInstance().getmType();
		// Does nothing when the playing id has not changed since the last repaint.
		if (id != lastPlayingProgramId) {
			// no program of this list counts as playing for an unknown or "t" play type
			if (playType == null || playType.equalsIgnoreCase("t")) {
				// -1 marks no entry as playing unless a program in the list has id -1.
				id = -1;
			}
			lastPlayingProgramId = id;
			// Any change of playing id shows the placeholder, even when the new id is -1.
			placeHolderView.setVisibility(View.VISIBLE);
			if (newPrograms != null) {
				// Any exception inside the loop is printed and stops the remaining icon updates;
				// it is not rethrown.
				try {
					int size = newPrograms.size();
					for (int i = 0; i < size; i++) {
						if (newPrograms.get(i) != null) {
							// For example, if 42 is playing, the entry with programId 42 gets the
							// pause icon and every other entry gets the play icon.
							boolean isPlaying = newPrograms.get(i).programId == id?true:false;
							newPrograms.get(i).isPlaying = isPlaying;
							if (isPlaying) {
								imageViews.get(i).setImageResource(R.mipmap.btn_pause_new);
							} else {
								imageViews.get(i).setImageResource(R.mipmap.btn_play_new);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean isMediaEnabled() {
		// Always reports media as enabled.
		return true;
	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> items, int curIndex) {
		resetPlaystate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing is tracked under "Discovery-Top-Banner"; it is paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("Discovery-Top-Banner");
		MobclickAgent.onResume(getActivity());

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Discovery-Top-Banner");
		MobclickAgent.onPause(getActivity());

	}

}
