/*
 * Wraps one home-feed card built from a FeedItem and builds the statistics position strings
 * reported when the card is viewed or clicked. getStatPosition switches on the card kind held in
 * the inherited type field and hands off to one builder per kind. Each builder reads mRealPos, the
 * card's index in the feed, and mRealSubPos, the index of the tapped child, and writes both
 * one-based. For "view" the recommend builders join up to the first three children with ";", and
 * for "click" they describe only the child at mRealSubPos. Because the string is rebuilt from the
 * fields on each call, the setters must run before getStatPosition whenever the indices change.
 */
package org.velbevik.module.home.model;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.ClassUtil;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.ActivityItem;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.FeedItem;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.home.bean.MLifeItem;
import com.example.ajhttp.retrofit.module.home.bean.ProgramItem;
import com.example.ajhttp.retrofit.module.home.bean.TemplateItem;
import com.example.ajhttp.retrofit.module.home.bean.WelfareItem;

import java.io.Serializable;

public class LocRecommendItem extends FeedItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Zero-based index of this card in its feed page, written as mRealPos + 1 in every string.
	 */
	private int mRealPos;
	/**
	 * Zero-based index of the child inside the card; it starts at 0 until setRealSubPos is called.
	 */
	private int mRealSubPos;
	

	public LocRecommendItem(FeedItem item, int pos) {
		// ClassUtil copies from item into this; the getters and fields read below (type, summary,
		// title, the child lists) hold whatever that copy filled in.
		ClassUtil.fatherToChild(item, this);
		this.mRealPos = pos;
	}

	public boolean hasVideo() {
		// The null check makes a card with no summary report false instead of throwing.
		return summary != null && summary.hasVideo();
	}

	public void setRealPos(int pos) {
		this.mRealPos = pos;
	}

	public void setRealSubPos(int subPos) {
		this.mRealSubPos = subPos;
	}

	public String getStatPosition(String type) {
		// Defaults tp to "def", which for type 13 takes the same topic branch as "t".
		return getStatPosition(type, "def");
	}

	public String getStatPosition(String type, String tp) {
		StringBuilder sb = new StringBuilder();

		// Switches on the inherited card kind, not on the "view"/"click" argument. Kinds 3 and 9
		// share the program builder, and any kind without a case gives "".
		switch (this.type) {
		case 1:
			sb.append(getRecVoiceStatPosition(type));
			break;
		
		case 2:
			sb.append(getRecAlbumStatPosition(type));
			break;
		
		case 3:
		case 9:
			sb.append(getRecProgramStatPosition(type));
			break;
			
		case 4:
			// The bounds check makes an out-of-range sub position produce "" instead of an
			// IndexOutOfBoundsException; cases 5 and 6 guard the same way.
			if (getActivityList().size() > mRealSubPos && mRealSubPos >= 0) {
				ActivityItem item = getActivityList().get(mRealSubPos);
				sb.append(updateStatPosition(item.getStatPosition(), item.getTag()));
			}
			break;
			
		case 5:
			if (getTemplateList().size() > mRealSubPos && mRealSubPos >= 0) {
				TemplateItem item = getTemplateList().get(mRealSubPos);
				sb.append(updateStatPosition(item.getStatPosition(), item.getTag()));
			}
			break;
			
		case 6:
			if (getWelfareList().size() > mRealSubPos && mRealSubPos >= 0) {
				WelfareItem item = getWelfareList().get(mRealSubPos);
				sb.append(updateStatPosition(item.getStatPosition(), item.getTag()));
			}
			break;
			
		case 8:
			// Only type 8 reaches this block, so it writes an m-life part and nothing else.
			if (getMLifeList().size() > mRealSubPos && mRealSubPos >= 0) {
				MLifeItem item = getMLifeList().get(mRealSubPos);

				// mstoreRecommend 客户端基于业务定义的字符串
				sb.append(updateStatPosition(item.getStatPosition(), "mstoreRecommend"));
			}
			break;
			
		case 12:
			sb.append(getMyFavStatPosition(type, tp));
			break;
			
		case 13:
			HotTopicItem topic = getSummary();
			if (topic != null) {
				// With tp "p" only the program id is reported. For example, mRealPos 0,
				// mRealSubPos 2 and programId 55 give "推荐流,1|pid:55@tp:p,3". A tp other than "p",
				// "t" or "def" adds nothing.
				if (TextUtils.equals(tp, "p")) {
					sb.append("推荐流,").append(mRealPos + 1).append("|pid:")
							.append(topic.getProgramId()).append("@tp:p,")
							.append(mRealSubPos + 1);
				} else if (TextUtils.equals(tp, "t")
						|| TextUtils.equals(tp, "def")) {

					sb.append("推荐流,").append(mRealPos + 1).append("|tid:")
							.append(topic.getTopicId()).append("@pid:")
							.append(topic.getProgramId());
					
					// The phid comes from the live room itself, or else from the first audio
					// attachment of an audio topic. The list is checked for size and null first
					// because get(0) would fail on an empty list.
					if(topic.isLiveRoom()){
						sb.append("@phid:").append(topic.getPhId());
					}else if(topic.isAudioTopic() && topic.getAudioAttach()!=null 
							&& topic.getAudioAttach().size() >0 && topic.getAudioAttach().get(0) != null){
						sb.append("@phid:").append(topic.getAudioAttach().get(0).getPhId());
					}
					
					if(topic.isCommonLiveRoom()){
						sb.append("@alr:1");
					}
					
					sb.append("@tp:").append(topic.getHotTopicTpType()).append(",")
							.append(mRealSubPos + 1);
				}
			}
		default:
			break;
		}

		return sb.toString();
	}
	/**
	 * For "view", part 1 is the first favorite program and part 2 is mstoreRecommend, joined with
	 * ";". For "click", mRealSubPos 0 or 1 picks one of them, and any other value gives "".
	 */
	private String getMyFavStatPosition(String type, String tp) {
		StringBuilder sb = new StringBuilder();
		
		switch (type) {
		case "view":
			// 我的关注 item
			if (ListUtil.exist(getFavoriteList())) {
				ProgramItem program = getFavoriteList().get(0);
				sb.append("我的关注").append(",").append(mRealPos + 1)
						.append("|pid:").append(program.programId)
						.append("@tp:p").append(",").append(1);
			}
			// mstoreRecommend item
			if (mstoreRecommend != null) {
				// The ";" is added only when the favorite part was written, so a lone
				// mstoreRecommend part has no leading separator.
				sb.append(TextUtils.isEmpty(sb) ? "" : ";");
				sb.append(mstoreRecommend.getTitle()).append(",").append(mRealPos + 1)
						.append("|linkUrl:")
						.append(mstoreRecommend.getLinkUrl())
						.append(",").append(2);
			}
			break;
		case "click":
			if (mRealSubPos == 0) {
				
				if (ListUtil.exist(getFavoriteList())) {
					ProgramItem item = getFavoriteList().get(0);

					sb.append("favoriteList,").append(mRealPos + 1).append("@pid:")
							.append(item.programId).append(",").append(mRealSubPos + 1);
				}
				
			} else if (mRealSubPos == 1) {
				
				sb.append("mstoreRecommend,").append(mRealPos + 1).append("|linkUrl:")
						.append(getMstoreRecommend().getLinkUrl())
						.append(",").append(mRealSubPos + 1);
			}
			break;
		default:
			break;
		}
		
		return sb.toString();
	}

	/**
	 * Builds the part for one audio child, or "" when pos is out of range or the child is null.
	 * For example, title "T", mRealPos 4, pos 1, no attachments, topicId 0, programId 9 and
	 * topicType 8 give "T,5|tid:0@pid:9@tp:par,2".
	 */
	private String getRecVoiceStatPos(int pos) {
		StringBuilder sb = new StringBuilder();

		if (pos >= 0 && getAudioList().size() > pos && getAudioList().get(pos) != null) {
			AudioItem item = getAudioList().get(pos);
			sb.append(getTitle()).append(",").append(mRealPos + 1);
			
			if(item.getAudioAttachList().size() >0 && item.getAudioAttachList().get(0) != null){
				sb.append("|phId:").append(item.getAudioAttachList().get(0).getPhId());
			}
			

			// A topicId of zero or less is written as 0, so the tid segment is always present.
			if(item.topicId > 0){
				sb.append("|tid:").append(item.topicId);
			}else{
				sb.append("|tid:0");
			}
			
			// topicType 8 maps to "par" and every other value to "t".
			sb.append("@pid:").append(item.programId)
					.append("@tp:").append(item.topicType == 8 ? "par" : "t")
					.append(",").append(pos + 1);
		}

		return sb.toString();
	}

	/**
	 * "view" checks each of the first three slots before calling the builder. "click" relies on
	 * getRecVoiceStatPos's own range check for mRealSubPos.
	 */
	private String getRecVoiceStatPosition(String type) {
		StringBuilder sb = new StringBuilder();
		
		switch (type) {
		case "view":
			// item1
			if (getAudioList().size() > 0 && getAudioList().get(0) != null) {
				sb.append(getRecVoiceStatPos(0));
			}
			// item2
			if (getAudioList().size() > 1 && getAudioList().get(1) != null) {
				sb.append(TextUtils.isEmpty(sb) ? "" : ";");
				sb.append(getRecVoiceStatPos(1));
			}
			// item3
			if (getAudioList().size() > 2 && getAudioList().get(2) != null) {
				sb.append(TextUtils.isEmpty(sb) ? "" : ";");
				sb.append(getRecVoiceStatPos(2));
			}
			break;
		case "click":
			sb.append(getRecVoiceStatPos(mRealSubPos));
			break;
		default:
			break;
		}
		
		return sb.toString();
	}

	/**
	 * Same layout as getRecVoiceStatPos, but for the album list, and topicType 10 maps to "paa".
	 */
	private String getRecAlbumStatPos(int pos) {
		StringBuilder sb = new StringBuilder();

		if (pos >= 0 && getAlbumList().size() > pos && getAlbumList().get(pos) != null) {
			AlbumItem item = getAlbumList().get(pos);
			sb.append(getTitle()).append(",").append(mRealPos + 1);
			
			if(item.getAudioAttachList().size() >0 && item.getAudioAttachList().get(0) != null){
				sb.append("|phId:").append(item.getAudioAttachList().get(0).getPhId());
			}
			
			if(item.topicId > 0){
				sb.append("|tid:").append(item.topicId);
			}else{
				sb.append("|tid:0");
			}
			sb.append("@pid:").append(item.programId)
					.append("@tp:").append(item.topicType == 10 ? "paa" : "t")
					.append(",").append(pos + 1);
		}
		return sb.toString();
	}
	
	private String getRecAlbumStatPosition(String type) {
		StringBuilder sb = new StringBuilder();
		
		switch (type) {
		case "view":
			// item1
			if (getAlbumList().size() > 0 && getAlbumList().get(0) != null) {
				sb.append(getRecAlbumStatPos(0));
			}
			// item2
			if (getAlbumList().size() > 1 && getAlbumList().get(1) != null) {
				sb.append(TextUtils.isEmpty(sb) ? "" : ";");
				sb.append(getRecAlbumStatPos(1));
			}
			// item3
			if (getAlbumList().size() > 2 && getAlbumList().get(2) != null) {
				sb.append(TextUtils.isEmpty(sb) ? "" : ";");
				sb.append(getRecAlbumStatPos(2));
			}
			break;
		case "click":
			sb.append(getRecAlbumStatPos(mRealSubPos));
			break;
		default:
			break;
		}
		
		return sb.toString();
	}
	
	/**
	 * Program parts have no tid or phId. In "view" the slot numbers are the fixed 1 to 3, while
	 * "click" uses mRealSubPos + 1.
	 */
	private String getRecProgramStatPosition(String type) {
		StringBuilder sb = new StringBuilder();
		
		switch (type) {
		case "view":
			
			// item1
			if (getProgramList().size() > 0 && getProgramList().get(0) != null) {

				sb.append(getTitle()).append(",").append(mRealPos + 1)
						.append("|pid:")
						.append(getProgramList().get(0).programId)
						.append("@tp:p").append(",").append(1);
			}
			// item2
			if (getProgramList().size() > 1 && getProgramList().get(1) != null) {
				sb.append(TextUtils.isEmpty(sb) ? "" : ";");
				sb.append(getTitle()).append(",").append(mRealPos + 1)
						.append("|pid:")
						.append(getProgramList().get(1).programId)
						.append("@tp:p").append(",").append(2);
			}
			// item3
			if (getProgramList().size() > 2 && getProgramList().get(2) != null) {
				sb.append(TextUtils.isEmpty(sb) ? "" : ";");
				sb.append(getTitle()).append(",").append(mRealPos + 1)
						.append("|pid:")
						.append(getProgramList().get(2).programId)
						.append("@tp:p").append(",").append(3);
			}

			break;
		case "click":
			if (getProgramList().size() > mRealSubPos && mRealSubPos >= 0) {
				sb.append(getTitle()).append(",").append(mRealPos + 1)
						.append("|pid:")
						.append(getProgramList().get(mRealSubPos).programId)
						.append("@tp:p").append(",").append(mRealSubPos + 1);
			}
			break;
		default:
			break;
		}
		
		return sb.toString();
	}

	/**
	 * Prefixes the child's own position string with the tag and card index. For example, tag
	 * "act", statPosition "x", mRealPos 2 and mRealSubPos 0 give "act,3|x,1". A null in either
	 * argument gives "".
	 */
	private String updateStatPosition(String statPosition, String tag) {
		if(statPosition !=null && tag !=null){
			return tag + "," + (mRealPos + 1) 
					+ "|" + statPosition + "," + (mRealSubPos + 1);	
		}
		
		return "";
	}
}
