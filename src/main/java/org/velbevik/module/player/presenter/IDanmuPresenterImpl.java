/*
 * Drives a DanmakuFlameMaster view that shows chat messages as scrolling comments. The constructor
 * reads pixel sizes from resources, builds a DanmakuContext with scroll-line and overlap limits,
 * and subscribes to the live-room singleton for both live and history messages. enter prepares the
 * view with an empty parser, so every comment on screen comes from addDanmu; the prepared callback
 * starts playback. Sending goes through DanmuModel, and its result is passed to the player's view
 * listener. onDestroy unsubscribes and releases the view; every later call then does nothing,
 * because each method checks the view for null.
 */
package org.velbevik.module.player.presenter;

import java.util.ArrayList;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.listener.OnGetMsgListener;
import org.velbevik.module.player.model.DanmuCallback;
import org.velbevik.module.player.model.DanmuModel;

/**
 * 对弹幕的操作
 * 1.添加弹幕
 * 2.清空
 */
public class IDanmuPresenterImpl implements IDanmuPresenter, OnGetMsgListener {
	/**
	 * Milliseconds. addDanmu uses half of it, 500 ms, as the delay for live messages.
	 */
	private static final long ADD_DANMU_TIME = 1 * 1000;

	private DanmakuContext mDanmakuContext;
	private IDanmakuView mDanmakuView;
	private PlayerPresenterImpl.PlayerViewListener mPlayerViewListener;
	private DanmuModel mDanmuModel;

	/**
	 * Pixel sizes read from resources in initSize. They all stay 0 when the context is null.
	 */
	private int portraitWidth;
	private int portraitHeight;
	private int padding;
	private float textSize;
	private int radius;
	private int paddingInnerLeft;
	private int paddingInnerTop;
	private int paddingInnerRight;
	private int paddingInnerBottom;

	/**
	 * Black with partial alpha, used for the rounded background behind a comment.
	 */
	private static final int BLACK_COLOR = 0xb2000000;
	
	public IDanmuPresenterImpl(Context context, IDanmakuView danmuView, PlayerPresenterImpl.PlayerViewListener playerViewListener) {
		this.mDanmakuView = danmuView;
		initSize(context);
		initDanmuConfig();
		
		// Registered for both live and history messages; onDestroy removes both, and without that
		// the singleton would keep this presenter reachable.
		ILiveRoomImpl.getInstance().addOnGetMsgListener(this);
		ILiveRoomImpl.getInstance().addOnGetHistoryMsgListener(this);
		mPlayerViewListener = playerViewListener;
		mDanmuModel = new DanmuModel();
	}

	/**
	 * getDimensionPixelSize rounds each resource value to whole pixels; textSize therefore holds a
	 * whole number even though it is a float.
	 */
	private void initSize( Context context) {
		if (context != null) {
			portraitWidth = context.getResources().getDimensionPixelSize(R.dimen.y_18_00);
			portraitHeight = context.getResources().getDimensionPixelSize(R.dimen.y_18_00);
			padding = context.getResources().getDimensionPixelSize(R.dimen.y_1_00);
			paddingInnerLeft = context.getResources().getDimensionPixelSize(R.dimen.y_7_00);
			paddingInnerTop = context.getResources().getDimensionPixelSize(R.dimen.y_8_00);
			paddingInnerRight = context.getResources().getDimensionPixelSize(R.dimen.y_6_00);
			paddingInnerBottom = context.getResources().getDimensionPixelSize(R.dimen.y_6_00);
			radius = context.getResources().getDimensionPixelSize(R.dimen.y_12_00);
			textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_12);
		}
	}

	private void initDanmuConfig() {
		//设置最大显示行数
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		// Right-to-left scrolling comments are limited to 8 rows.
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8); // 滚动弹幕最大显示8行
		//设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// The map passed to preventOverlapping says whether overlap is prevented per type: false
		// for scrolling comments and true for comments fixed at the top.
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

		mDanmakuContext = DanmakuContext.create();
		// The stroke style with a width of 3 is set alongside the TextCacheStuffer, whose
		// drawStroke defers to the library's own drawing.
		mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3.0f).setDuplicateMergingEnabled(true)
			.setScrollSpeedFactor(1.5f).setScaleTextSize(1.2f)
			.setCacheStuffer(new TextCacheStuffer(), mCacheStufferAdapter)
			.setMaximumLines(maxLinesPair)
			.setMaximumVisibleSizeInScreen(-1)
			.preventOverlapping(overlappingEnablePair);
	}

	@Override
	public void onGetMsgs(ArrayList<LcMsgInfo> lcMsgInfoArrayList) {
		// Called for both live and history batches; the list must not be null.
		for (LcMsgInfo info : lcMsgInfoArrayList) {
			onGetMsg(info);
		}
	}

	public void onGetMsg(LcMsgInfo info) {
		// Only messages with chat content become comments; any other message is skipped.
		if (info.getChat() != null) {
			addDanmu(info);
		}
	}

	private void onPrepared() {
		mDanmakuView.start();
	}

	private void initDanmuView() {
		// Preparing only once keeps repeated enter calls from resetting the callback and the
		// parser.
		if (mDanmakuView != null && !mDanmakuView.isPrepared()) {
			mDanmakuView.clearDanmakusOnScreen();
			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void prepared() {
					onPrepared();
				}

				@Override
				public void updateTimer(DanmakuTimer timer) {

				}

				@Override
				public void danmakuShown(BaseDanmaku danmaku) {
				}

				@Override
				public void drawingFinished() {

				}
			});
			// The parser supplies an empty set, so nothing is preloaded; comments arrive only
			// through addDanmu.
			mDanmakuView.prepare(new BaseDanmakuParser() {

				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			}, mDanmakuContext);
			mDanmakuView.enableDanmakuDrawingCache(true);
			mDanmakuView.showFPS(false);
		}
	}
	
	@Override
	public void onResume() {
		resumeDanmu();
	}

	@Override
	public void onDestroy() {
		//移除监听
		ILiveRoomImpl.getInstance().removeOnGetMsgListener(this);
		ILiveRoomImpl.getInstance().removeOnGetHistoryMsgListener(this);
		if (mDanmakuView != null) {
			mDanmakuView.release();
			mDanmakuView = null;
		}
	}
	
	@Override
	public void enter() {
		initDanmuView();
	}
	
	@Override
	public void leave() {
		hideDanmu();
		pauseDanmu();
	}

	@Override
	public void showDanmu() {
		if (mDanmakuView != null) {
			mDanmakuView.setVisibility(View.VISIBLE);
			mDanmakuView.show();
		}
	}

	@Override
	public void hideDanmu() {
		if (mDanmakuView != null) {
			mDanmakuView.setVisibility(View.GONE);
			mDanmakuView.hide();
		}
	}

	@Override
	public void pauseDanmu() {
		if (mDanmakuView != null) {
			// Pausing is skipped until the view has been prepared.
			if (mDanmakuView.isPrepared()) {
				mDanmakuView.pause();
			}
		}
	}
	
	@Override
	public void resumeDanmu() {
		if (mDanmakuView != null) {
			// Resumes only a view that is both prepared and paused, so this is also safe to call
			// from onResume.
			if (mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
				mDanmakuView.resume();
			}
		}
	}
	
	@Override
	public void addDanmu(LcMsgInfo danmuContent) {
		// Guards cover a released view (after onDestroy) and messages without chat content.
		if (mDanmakuContext == null || mDanmakuView == null || danmuContent == null || danmuContent.getChat() == null) {
			return ;
		}
		BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku == null) {
			return ;
		}
		danmaku.text = danmuContent.getChat().getM();
		danmaku.textSize = textSize;
		danmaku.textColor = danmuContent.txtColor;
		danmaku.textShadowColor = Color.BLACK;
		danmaku.padding = padding;
		// The user's own comments get priority 1 and all others 0; BackgroundCacheStuffer draws
		// its extra line only when priority is above 0.
		danmaku.priority = (byte) (danmuContent.isMine ? 1 : 0);
		danmaku.isLive = danmuContent.isLive;
		// Live messages appear 500 ms after the view's current time, but only while the room is
		// live. Otherwise the value of getI() is taken as seconds: if it returns 3, the comment is
		// scheduled 3000 ms after the current time.
		if (danmaku.isLive && ILiveRoomImpl.getInstance().isLiving()) {
			danmaku.setTime(mDanmakuView.getCurrentTime() + ADD_DANMU_TIME/2);//直播的实时消息显示的快一点
		} else {
			danmaku.setTime(mDanmakuView.getCurrentTime() + danmuContent.getChat().getI() * 1000);
		}
		// Only the user's own comments get a visible white underline; transparent hides it for
		// everyone else.
		danmaku.underlineColor = danmuContent.isMine ? Color.WHITE : Color.TRANSPARENT;
		mDanmakuView.addDanmaku(danmaku);
	}

	@Override
	public void seek(long position) {
		// Negative positions are ignored.
		if (mDanmakuView != null && position >= 0) {
			mDanmakuView.seekTo(position);
		}
	}

	@Override
	public void addDanmu(List<LcMsgInfo> danmuList) {
		// Indexes through the list and adds each item, so null entries and entries without chat
		// are skipped by the single-item guards.
		for (int i = 0; i < danmuList.size(); i++) {
			addDanmu(danmuList.get(i));
		}
	}
	
	@Override
	public void sendDanmu(LcMsgInfo danmu) {
		if (danmu != null && mDanmuModel != null) {
			// The result goes to the player's view listener rather than to the overlay; the
			// comment is not added to the screen here.
			mDanmuModel.postDanmu(danmu, new DanmuCallback() {
				@Override
				public void onInputSuccess(boolean data) {
					if (mPlayerViewListener != null){
						mPlayerViewListener.onInputSuccess(data);
					}
				}

				@Override
				public void onInputFailure(String errorCode, String invalid, String msg, boolean isTextPost) {
					if (mPlayerViewListener != null){
						mPlayerViewListener.onInputFailure(errorCode, msg, isTextPost);
					}
				}
			});
		}
	}

	@Override
	public void clear() {
		if (mDanmakuView != null) {
			// A prepared view that is paused is resumed first, then both the comments on screen
			// and those still queued are removed.
			if (mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
				mDanmakuView.resume();
			}
			mDanmakuView.clearDanmakusOnScreen();
			mDanmakuView.removeAllDanmakus(true);
		}
	}

	/**
	 * Passed to the context together with the stuffer; it changes nothing before drawing.
	 */
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

		@Override
		public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
		}

		@Override
		public void releaseResource(BaseDanmaku danmaku) {
			// 清理含有Span的text所占用的资源
			if (danmaku.text instanceof Spanned) {
				// Replacing the text drops the span objects it holds.
				danmaku.text = "";
			}
		}
	};

	/**
	 * Every override only calls the parent, so drawing is the same as the library's
	 * SimpleTextCacheStuffer.
	 */
	private class TextCacheStuffer extends SimpleTextCacheStuffer {

		@Override
		public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
			super.measure(danmaku, paint, fromWorkerThread);
		}

		@Override
		public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
			super.drawBackground(danmaku, canvas, left, top);
		}

		@Override
		public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
			super.drawStroke(danmaku, lineText, canvas, left, top, paint);
		}
	}

	/**
	 * 绘制圆角背景，自己发送的弹幕再加一条横线
	 */
	private class BackgroundCacheStuffer extends SpannedCacheStuffer {
		/**
		 * Both paints are reused for every comment to avoid allocating one per draw.
		 */
		final Paint paint = new Paint();
		final Paint linePaint = new Paint();
		

		@Override
		public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
			super.measure(danmaku, paint, fromWorkerThread);
		}

		@Override
		public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
			drawRound(danmaku, canvas, left, top);
			if (danmaku.priority > 0) {
				drawLine(danmaku, canvas, left, top);
			}
		}

		@Override
		public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
			// 禁用描边绘制
		}

		private void drawRound(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
			paint.setAntiAlias(true);
			paint.setColor(BLACK_COLOR);
			// The rectangle is the comment's area inset by the four inner paddings. With a left
			// edge of 0, a paint width of 200, a left padding of 7 and a right padding of 6, it
			// spans x from 7 to 194.
			canvas.drawRoundRect(new RectF(left + paddingInnerLeft, top + paddingInnerTop, left + danmaku.paintWidth - paddingInnerRight, top + danmaku.paintHeight - paddingInnerBottom), radius, radius, paint);
		}

		private void drawLine(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
			linePaint.setAntiAlias(true);
			linePaint.setColor(Color.WHITE);
			linePaint.setStrokeWidth(3);
			// Runs horizontally from past the avatar area plus twice the left padding to twice the
			// right padding before the right edge. It sits 1.3 times paddingInnerTop above the
			// bottom, for example 10.4 px when that padding is 8 px.
			canvas.drawLine(left + paddingInnerLeft * 2 + portraitWidth, top + danmaku.paintHeight - paddingInnerTop * 1.3f, left + danmaku.paintWidth - paddingInnerRight * 2, top + danmaku.paintHeight - paddingInnerTop * 1.3f, linePaint);
		}
	}

}
