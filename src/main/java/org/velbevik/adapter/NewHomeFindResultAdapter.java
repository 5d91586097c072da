/*
 * Turns one NewGetHome response into a flat list of mixed row objects and shows it with nine row
 * layouts. parseData fixes the row order and puts a TitleObject before the hotTopics and
 * newPrograms groups. getItemViewType then picks a layout from each row's class and type field,
 * and getView builds or reuses that layout through HomeUtils and binds the row to it. homeFindData
 * and the position-keyed view cache are shared by these methods, and parseData resets both.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.entity.HotHuoDongEntitys;
import org.velbevik.entity.NewGetHome;
import org.velbevik.entity.OldPrograms;
import com.google.gson.Gson;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.Programs;
import org.velbevik.entity.TitleObject;
import org.velbevik.entity.Topic;
import org.velbevik.entity.Topics;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;

public class NewHomeFindResultAdapter extends BaseAdapter {
	public WeakReference<Context> contextRef;
	/**
	 * Rows in display order, of several classes; getItemViewType and getView cast each one back by
	 * its class and type field, so every entry must match one of the branches there.
	 */
	private ArrayList<Object> homeFindData;
	private HomeUtils viewUtils;
	/**
	 * Maps a list position to the View last returned for it, so getView hands back the same View
	 * each time that position is redrawn instead of using the recycled convertView.
	 */
	private HashMap<Integer, Object> viewHashMaps;

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	private static final int VIEW_TYPE_HOT_RECOMMEND = 1;
	private static final int VIEW_TYPE_AD = 2;
	private static final int VIEW_TYPE_HOT_TOPIC = 3;
	private static final int VIEW_TYPE_FULI = 4;
	private static final int VIEW_TYPE_NEW_AUDIO = 5;
	private static final int VIEW_TYPE_STAR_PERSON = 6;
	private static final int VIEW_TYPE_NEW_PROGRAM_ONE = 7;
	private static final int VIEW_TYPE_NEW_PROGRAM_TWO = 8;
	private static final int VIEW_TYPE_TITLE = 9;

	public NewHomeFindResultAdapter(Context context) {
		try {
			contextRef = new WeakReference<Context>(context);
			homeFindData = new ArrayList<Object>();
			viewUtils = new HomeUtils(context);
			viewHashMaps = new HashMap<Integer, Object>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the rows from scratch. hotRecommend and hotHuodongEnity are added whenever
	 * non-null, while hotTopics, fuliEnity, todaySoundTopics, starManPrograms and newPrograms are
	 * added only with a non-empty list. For example, a response with hotRecommend, three hot
	 * topics and nothing else gives five rows: recommend, title, topic, topic, topic.
	 */
	public void parseData(NewGetHome data) {

		homeFindData.clear();

		if (data.hotRecommend != null) {
			homeFindData.add(data.hotRecommend);
		}
		if (data.hotHuodongEnity != null) {
			homeFindData.add(data.hotHuodongEnity);
		}

		if (data.hotTopics != null && data.hotTopics.list != null
				&& data.hotTopics.list.size() > 0) {
			// The title row takes its name, position and type from the group, and it heads the
			// topic rows added right after it.
			TitleObject titleData = new TitleObject(data.hotTopics.name,
					data.hotTopics.position, data.hotTopics.type, true);
			homeFindData.add(titleData);
			int size = data.hotTopics.list.size();
			for (int i = 0; i < size; i++) {
				// Each element is written to JSON and read back as org.velbevik.entity.Topic, so
				// the stored row is exactly that class, which getItemViewType recognizes as a
				// hot-topic row.
				Topic hotTopics = new Gson().fromJson(new Gson().toJson(data.hotTopics.list.get(i)), org.velbevik.entity.Topic.class);
				homeFindData.add(hotTopics);
			}
		}
		if (data.fuliEnity != null && data.fuliEnity.list != null
				&& data.fuliEnity.list.size() > 0) {
			homeFindData.add(data.fuliEnity);
		}

		if (data.todaySoundTopics != null && data.todaySoundTopics.list != null
				&& data.todaySoundTopics.list.size() > 0) {
			homeFindData.add(data.todaySoundTopics);
		}
		if (data.starManPrograms != null && data.starManPrograms.list != null
				&& data.starManPrograms.list.size() > 0) {
			homeFindData.add(data.starManPrograms);
		}

		if (data.newPrograms != null && data.newPrograms.list != null
				&& data.newPrograms.list.size() > 0) {
			TitleObject titleData = new TitleObject(data.newPrograms.name,
					data.newPrograms.position, data.newPrograms.type, true);
			homeFindData.add(titleData);
			int size = data.newPrograms.list.size();
			for (int i = 0; i < size; i++) {
				Program newPrograms = data.newPrograms.list.get(i);
				// Alternates lr by index and writes it onto the Program objects themselves. With
				// three programs, indexes 0, 1 and 2 get lr 0, 1 and 0, so their rows use view
				// types 7, 8 and 7.
				if(i%2==0){
					newPrograms.lr =0;
				}else{
					newPrograms.lr =1;
				}
				homeFindData.add(newPrograms);
			}
		}
		// viewHashMaps is cleared here, so after a reload no position reuses a view cached for an
		// earlier row at the same position.
		viewHashMaps.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null response is ignored and the current rows stay shown.
	 */
	public void setData(NewGetHome data) {
		if (data != null) {
			parseData(data);
		}
	}

	public void setEventListener(OnOpenListener l) {
		listener.removeAllEventListener();
		listener.addEventListener(l);
	}

	@Override
	public int getCount() {
		return homeFindData.size();
	}

	@Override
	public Object getItem(int position) {
		return homeFindData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ids are positions, and after parseData the same position can point to a different row, so
	 * ids are reported as not stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		Object type = homeFindData.get(position);
		// Starts at VIEW_TYPE_HOT_RECOMMEND, so a row that matches no branch is treated as a
		// hot-recommend row. This includes a Program whose lr is neither 0 nor 1. The checks run
		// in this order.
		int itemViewType = VIEW_TYPE_HOT_RECOMMEND;
		if (type instanceof Programs && ((Programs) type).type == 1) {
			itemViewType = VIEW_TYPE_HOT_RECOMMEND;
		} else if (type instanceof HotHuoDongEntitys
				&& ((HotHuoDongEntitys) type).type == 2) {
			itemViewType = VIEW_TYPE_AD;
		} else if (type instanceof Topic) {
			itemViewType = VIEW_TYPE_HOT_TOPIC;
		} else if (type instanceof HotHuoDongEntitys
				&& ((HotHuoDongEntitys) type).type == 4) {
			itemViewType = VIEW_TYPE_FULI;
		} else if (type instanceof Topics && ((Topics) type).type == 5) {
			itemViewType = VIEW_TYPE_NEW_AUDIO;
		} else if (type instanceof OldPrograms && ((OldPrograms) type).type == 6) {
			itemViewType = VIEW_TYPE_STAR_PERSON;
		} else if (type instanceof TitleObject) {
			itemViewType = VIEW_TYPE_TITLE;
		} else if (type instanceof Program && ((Program) type).lr == 0) {
			itemViewType = VIEW_TYPE_NEW_PROGRAM_ONE;
		} else if (type instanceof Program && ((Program) type).lr == 1) {
			itemViewType = VIEW_TYPE_NEW_PROGRAM_TWO;
		}
		return itemViewType;
	}

	@Override
	public int getViewTypeCount() {
		// Types run from 1 to 9, so returning 10 keeps every type below the count, as BaseAdapter
		// requires; type 0 is never used.
		return 10;
	}

	@Override
	public boolean isEmpty() {
		return homeFindData.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every branch replaces the recycled convertView. A row gets a fresh view from HomeUtils
		// the first time its position is drawn, and after that the view cached for that position,
		// which is kept until parseData clears the cache.
		final int type = getItemViewType(position);
		if (type == VIEW_TYPE_HOT_RECOMMEND) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getHotRecommendView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			// Binding goes through the holder kept as the view's tag, so each HomeUtils get method
			// is expected to tag its view with a holder of the matching class; every branch below
			// follows this pattern.
			viewUtils.setHotRecommendView(
					(HomeUtils.RecommendViewHolder) convertView.getTag(),
					(Programs) homeFindData.get(position));
		} else if (type == VIEW_TYPE_AD) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getAdsView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils.settAdsView(
					(HomeUtils.AdViewHolder) convertView.getTag(),
					(HotHuoDongEntitys) homeFindData.get(position));
		} else if (type == VIEW_TYPE_HOT_TOPIC) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getHotTopicsItemView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils.setHotTopicsItemView(
					(HomeUtils.HotTopicsViewHolder) convertView.getTag(),
					(Topic) homeFindData.get(position));
		} else if (type == VIEW_TYPE_FULI) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getFuliView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils.setFuliView(
					(HomeUtils.FuliViewHolder) convertView.getTag(),
					(HotHuoDongEntitys) homeFindData.get(position));
		} else if (type == VIEW_TYPE_NEW_AUDIO) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getAudioView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils.setAudioView(
					(HomeUtils.AudioViewHolder) convertView.getTag(),
					(Topics) homeFindData.get(position));
		} else if (type == VIEW_TYPE_STAR_PERSON) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getStarPersonView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils.setStarPersonView(
					(HomeUtils.StarPersonViewHolder) convertView.getTag(),
					(OldPrograms) homeFindData.get(position));
		} else if (type == VIEW_TYPE_TITLE) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getTitleView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils
					.setTitleView(
							(HomeUtils.TitleViewHolder) convertView.getTag(),
							(TitleObject) homeFindData.get(position));
		} else if (type == VIEW_TYPE_NEW_PROGRAM_ONE) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getNewProgramLeftView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils.setNewProgramLeftView(
					(HomeUtils.NewprogramLeftViewHolder) convertView.getTag(),
					(Program) homeFindData.get(position));
		} else if (type == VIEW_TYPE_NEW_PROGRAM_TWO) {
			if (viewHashMaps.get(position) == null) {
				convertView = viewUtils.getNewProgramRightView();
			} else {
				convertView = (View) viewHashMaps.get(position);
			}
			viewUtils.setNewProgramRightView(
					(HomeUtils.NewprogramRightViewHolder) convertView.getTag(),
					(Program) homeFindData.get(position));
		}
		// Stores the view just bound under its position, so the next call for this position reuses
		// it.
		if (viewHashMaps.get(position) != null) {
			viewHashMaps.remove(position);
		}
		viewHashMaps.put(position, convertView);
		return convertView;
	}

}
