/*
 * A full-screen dialog shown to a viewer when a live room ends, offering to follow the program,
 * enter its community, close, or open a recommended live room. onCreate reads the program id and
 * phid from the arguments and resolves the skin from phid. onCreateView then inflates and binds
 * the layout, hides the follow button if the program is already a favorite, and starts a request
 * whose results fill a horizontal recommendation list. The back and menu keys are swallowed, so
 * the dialog can only be left through its buttons or a recommendation. onDestroyView cancels any
 * request still pending, and the closing paths cast the host context to NavigateCallback to pop
 * LiveRoomFragment.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.recommend.bean.RecommendLiveAudios;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.module.mine.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

import retrofit2.Call;

public class LiveEndAudienceDialog extends BaseDialogFragment {

	/**
	 * The ids go into the arguments Bundle so they are still there if the fragment is recreated;
	 * onCreate reads them back under the same keys.
	 */
	public static LiveEndAudienceDialog newInstance(long programId, long phid) {
		LiveEndAudienceDialog dialog = new LiveEndAudienceDialog();
		Bundle args = new Bundle();
		args.putLong("programId", programId);
		args.putLong("phid", phid);
		dialog.setArguments(args);
		return dialog;
	}

	@Bind(R.id.tv_favorite_program) TextView mTvFavoriteProgram;
	@Bind(R.id.tv_end) TextView TvEnd;
	@Bind(R.id.tv_enter_community) TextView tvEnter;
	@Bind(R.id.tv_recommend) TextView tvRecommend;
	@Bind(R.id.ll_recommend) LinearLayout mLlRecommend;
	@Bind(R.id.rv_recommend) RecyclerView mRvRecommend;
	@Bind(R.id.live_end_close) ImageView close;
	private long mProgramId;
	private long phid;
	private FavoriteModel mFavModel;
	/**
	 * Holds the pending recommendation request. Both callbacks set it to null, so onDestroyView
	 * only cancels a request that is still running.
	 */
	private Call mCall;
	private LiveRoomSkin skin;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing argument reads as 0, not as an error.
		this.mProgramId = getArguments().getLong("programId", 0);
		this.phid = getArguments().getLong("phid", 0);
		mFavModel = new FavoriteModel();
		// The skin is resolved before onCreateView because the view setup and every adapter row
		// read their colors and resources from it.
		skin = ILiveRoomImpl.getInstance().getLrSkinManager().getSkinWithDefault(phid);
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		InflateAgent.beginInflate(inflater, R.layout.customer_live_finish_layout, container, false);
		// The pop calls return, in order, the inflater, layout, root and attach flag pushed by
		// beginInflate, so the two calls must stay paired.
		mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
		// Binding must come before any use of the bound fields below; the favorite check and the
		// skin colors would otherwise hit null views.
		ButterKnife.bind(this, mView);
		if (FavoriteProgramDS.getInstance().isFavorite(mProgramId)) {
			mTvFavoriteProgram.setVisibility(View.GONE);
		}
		mRvRecommend.setHasFixedSize(true);
		mRvRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		// The response passes the list to setAdapter. An error only clears mCall, so the
		// recommendation section stays in its layout state.
		mCall = AjRetrofit.getInstance().createRecommendService().getRecommendLiveList(UserCenter.getInstance().getUserId(), new AjCallback<RecommendLiveAudios>() {
			@Override public void onResponse(RecommendLiveAudios recData) {
				setAdapter(recData.list);
				mCall = null;
			}

			@Override public void onError(String code, String msg) {
				mCall = null;
			}
		});
		// The skin overrides the layout's colors and backgrounds so the dialog matches the room it
		// was opened from.
		mView.setBackgroundColor(skin.getDialogBgColor());
		mTvFavoriteProgram.setTextColor(skin.getDialogTextColor());
		mTvFavoriteProgram.setBackgroundResource(skin.getLrPresenterEndBgResName());
		TvEnd.setTextColor(skin.getDialogTextColor());
		tvEnter.setTextColor(skin.getDialogTextColor());
		tvEnter.setBackgroundResource(skin.getLrAudienceEndResName());
		tvRecommend.setTextColor(skin.getDialogTextColor());
		close.setImageResource(skin.getLrDetailCloseResName());
		return mView;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		if (mCall != null) {
			mCall.cancel();
			mCall = null;
		}
		// The favorite request is cancelled as well, so its success callback cannot touch
		// mTvFavoriteProgram after it has been unbound.
		mFavModel.cancel();
	}

	@NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog builder = new Dialog(getActivity(), R.style.fullscreendialog);
		builder.setCanceledOnTouchOutside(false);
		// Together with the key listener below, this stops both outside touches and the back key
		// from closing the dialog.
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
					// Returning true consumes the key, so neither back nor menu reaches the
					// dialog's default handling.
					return true;
				default:
					return false;
				}
			}
		});
		return builder;
	}

	@OnClick(R.id.tv_favorite_program) public void favoriteProgram() {
		// On success the follow button is hidden and a toast is shown. onFailure does nothing, so
		// the button stays visible and can be tapped again.
		mFavModel.favoriteProgram(new Program(mProgramId), 1, new OnResponse<HashMap<String, Object>>() {
			@Override public void onSuccess(HashMap<String, Object> result, Object object) {
				mTvFavoriteProgram.setVisibility(View.GONE);
				ToastUtil.showToast(mContext, "关注成功");
			}
			@Override public void onFailure(String msg) {

			}
		});
	}

	@OnClick(R.id.tv_enter_community) public void enterCommunity() {
		dismiss();
		FragmentManagerAgent.beforeGetSupportFragmentManager(getActivity());
		// The back-stack check runs before LiveRoomFragment is popped, and its result decides
		// whether the community page still has to be opened.
		boolean isCheck = LiveRoomHelper.checkBackStack(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()) , getClass().getName());
		((NavigateCallback)mContext).popFragment(LiveRoomFragment.class);
		if(!isCheck) {
			// The program is rebuilt from the room's current live info, using its programId and
			// name, not from the mProgramId argument.
			LiveInfo live = ILiveRoomImpl.getInstance().getLiveInfo();
			Program program = new Program();
			program.programId = live.programId;
			program.name = live.getProgramName();
			EnterCommunitytManager.enterCommunityHomeDirect(mContext, program);
		}
	}

	@OnClick(R.id.live_end_close) public void closePage() {
		dismiss();
		((NavigateCallback)mContext).popFragment(LiveRoomFragment.class);
	}

	private void setAdapter(ArrayList<RecommendLiveAudios.Item> list) {
		// A null or empty list returns early, leaving mLlRecommend in its layout state.
		if (list == null|| list.size() == 0) return;
		mLlRecommend.setVisibility(View.VISIBLE);
		// Three items fit across the screen: w is a third of the screen width minus the spacing
		// offset. With a 1080 px screen and a 20 px offset, w = 360 - 20 = 340.
		final int w = ScreenSize.width / 3 - getResources().getDimensionPixelOffset(R.dimen.x_20_00);
		mRvRecommend.setAdapter(new CommonAdapter<RecommendLiveAudios.Item>(mContext,
			R.layout.item_liveroom_rec_audio, list) {
			@Override protected void convert(ViewHolder holder, final RecommendLiveAudios.Item item, int pos) {
				AImageView icon = holder.getView(R.id.aiv_image);
				// The icon is set to w by w, so each cover is square and as wide as its column.
				icon.setLayoutParams(new LinearLayout.LayoutParams(w, w));
				icon.setImageUrl(item.getProgramImgPath(), 250, 60, "jpg");
				TextView tvTitle = holder.getView(R.id.tv_title);
				tvTitle.setTextColor(skin.getDialogTextColor());
				// The title is as wide as the icon and sits below it, with a y_10_00 top margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.y_10_00), 0, 0);
				tvTitle.setLayoutParams(lp);
				tvTitle.setText(item.getProgramName());
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						ClickAgent.onClick(this, view);
						// Entering uses the item's phId as the live status key, and the dialog is
						// dismissed after the new room is entered.
						new ILiveRoomPresenterImpl().enter(getActivity(), new LiveStatus(String.valueOf(item.phId)));
						dismiss();
					}
				});
			}
		});
	}
}
