/*
 * Maps one row of the xUtils table audio_table. A row has an integer primary key, a foreign link
 * to ProgramTable through the programId column, and scalar columns for live and replay addresses,
 * skip time, segment counts and file size. Plain getters and setters expose the columns, with
 * getIndex and setIndex standing for the key. equals and hashCode cover the scalar columns only,
 * while equalPlayListItem compares against a PlayListItem and does read the linked program.
 */
package org.velbevik.entity;

import com.belnoro.android.base.download.audio.table.ProgramTable;

import com.belnoro.android.base.bean.PlayListItem;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "audio_table")
public class AudioTable {

	/**
	 * Primary key, read and written through getIndex and setIndex rather than through an accessor
	 * named after the field.
	 */
	@Id
	private int auidoId;
	/**
	 * Foreign key join on programId; program may be null, in which case equalPlayListItem returns
	 * false.
	 */
	@Foreign(column = "programId", foreign = "programId")
	public ProgramTable program;
	// 直播code
	@Column(column = "liveUrl")
	private String liveUrl;
	// 直播status=3和5时，有此字段，用来表明开始时间
	@Column(column = "liveTime")
	private String liveTime;
	// 跳过多少秒
	@Column(column = "skipHead")
	private int skipHead;// 1
	// 播放节目的PHID
	@Column(column = "phid")
	private int phid;
	@Column(column = "shareUrl")
	private String shareUrl;
	// 播放类型programRadio（电台节目）或者programPodcast（轨迹节目）
	@Column(column = "type")
	private String type;
	// 在即将播放时，显示主题
	@Column(column = "subject")
	private String subject;
	// 第1、2行信息
	@Column(column = "subTitle")
	private String subTitle;
	// 停止直播后的节目回听路径为真正的节目HTTPMP3路径
	@Column(column = "url")
	private String url;
	// 当前播放单元编号
	@Column(column = "id")
	private int id;
	// 当前节目的topicId
	@Column(column = "topicId")
	private long topicId;
	// 区分播放lite节目还是电台
	@Column(column = "tag")
	private int tag;// 0播放轨迹/回听，1播放直播/电台
	// 文件名称
	@Column(column = "fileName")
	private String fileName;
	// 播放链接
	@Column(column = "playAddress")
	private String playAddress;
	// tstotal字段
	@Column(column = "totalTs")
	private int totalTs;
	// tsindex + 1字段
	@Column(column = "doneTs")
	private int doneTs;
	// 文件大小
	@Column(column = "size")
	private long size;

	/**
	 * Leaves every field at null or zero. Such an instance has hashCode 0, because each step
	 * multiplies 0 by 31 and adds 0.
	 */
	public AudioTable() {

	}

	/**
	 * Returns the primary key auidoId.
	 */
	public int getIndex() {
		return auidoId;
	}

	/**
	 * Changing the key, or any other column compared in equals, leaves the stored hash stale if
	 * the instance is already a HashMap key or HashSet member, so later lookups miss it.
	 */
	public void setIndex(int index) {
		this.auidoId = index;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public int getSkipHead() {
		return skipHead;
	}

	public void setSkipHead(int skipHead) {
		this.skipHead = skipHead;
	}

	public int getPhid() {
		return phid;
	}

	public void setPhid(int phid) {
		this.phid = phid;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPlayAddress() {
		return playAddress;
	}

	public void setPlayAddress(String playAddress) {
		this.playAddress = playAddress;
	}

	public int getTotalTs() {
		return totalTs;
	}

	public void setTotalTs(int totalTs) {
		this.totalTs = totalTs;
	}

	public int getDoneTs() {
		return doneTs;
	}

	public void setDoneTs(int doneTs) {
		this.doneTs = doneTs;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Compares every persisted field except program; a null string field matches only another null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		AudioTable that = (AudioTable) o;

		// Primitive columns are compared first and string columns afterwards through eq; the first
		// difference returns false.
		if (auidoId != that.auidoId)
			return false;
		if (skipHead != that.skipHead)
			return false;
		if (phid != that.phid)
			return false;
		if (id != that.id)
			return false;
		if (topicId != that.topicId)
			return false;
		if (tag != that.tag)
			return false;
		if (totalTs != that.totalTs)
			return false;
		if (doneTs != that.doneTs)
			return false;
		if (size != that.size)
			return false;
		if (!eq(liveUrl, that.liveUrl))
			return false;
		if (!eq(liveTime, that.liveTime))
			return false;
		if (!eq(shareUrl, that.shareUrl))
			return false;
		if (!eq(type, that.type))
			return false;
		if (!eq(subject, that.subject))
			return false;
		if (!eq(subTitle, that.subTitle))
			return false;
		if (!eq(url, that.url))
			return false;
		if (!eq(fileName, that.fileName))
			return false;
		return eq(playAddress, that.playAddress);
	}

	/**
	 * Null-safe equality: two nulls match, a null never matches a non-null, and otherwise
	 * a.equals(b) decides.
	 */
	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Null-safe hash for hashCode: a null gives 0, so an unset string adds nothing beyond the
	 * multiply by 31.
	 */
	private static int hash(Object o) {
		return o == null ? 0 : o.hashCode();
	}

	/**
	 * Hash follows the same field set as equals; null strings contribute 0. Longs fold high and low
	 * halves, for example topicId 2^32+1 contributes 0.
	 */
	@Override
	public int hashCode() {
		// Starts from the key, and each later column multiplies the running value by 31 before
		// adding its own hash, so order matters. With r so far and skipHead 1, phid 2 the result
		// is 961r+33; with the values swapped it is 961r+63.
		int result = auidoId;
		result = 31 * result + hash(liveUrl);
		result = 31 * result + hash(liveTime);
		result = 31 * result + skipHead;
		result = 31 * result + phid;
		result = 31 * result + hash(shareUrl);
		result = 31 * result + hash(type);
		result = 31 * result + hash(subject);
		result = 31 * result + hash(subTitle);
		result = 31 * result + hash(url);
		result = 31 * result + id;
		result = 31 * result + (int) (topicId ^ (topicId >>> 32));
		result = 31 * result + tag;
		result = 31 * result + hash(fileName);
		result = 31 * result + hash(playAddress);
		result = 31 * result + totalTs;
		result = 31 * result + doneTs;
		// For size 5 the high half is 0, so 5 ^ 0 contributes 5.
		result = 31 * result + (int) (size ^ (size >>> 32));
		return result;
	}

	@Override
	public String toString() {
		// Unlike equals and hashCode, includes program, so printing also calls the linked
		// program's toString when it is set.
		return "AudioTable{" +
				"auidoId=" + auidoId +
				", program=" + program +
				", liveUrl='" + liveUrl + '\'' +
				", liveTime='" + liveTime + '\'' +
				", skipHead=" + skipHead +
				", phid=" + phid +
				", shareUrl='" + shareUrl + '\'' +
				", type='" + type + '\'' +
				", subject='" + subject + '\'' +
				", subTitle='" + subTitle + '\'' +
				", url='" + url + '\'' +
				", id=" + id +
				", topicId=" + topicId +
				", tag=" + tag +
				", fileName='" + fileName + '\'' +
				", playAddress='" + playAddress + '\'' +
				", totalTs=" + totalTs +
				", doneTs=" + doneTs +
				", size=" + size +
				'}';
	}

	/**
	 * Field-by-field match against a PlayListItem, reaching into program; returns false when program
	 * is null. Compared strings on item, except liveTime, must be non-null. Size, tag, fileName and
	 * the download counters are not compared.
	 */
	public boolean equalPlayListItem(PlayListItem item) {
		// This check must come first, because every later check reads program and would throw on
		// null.
		if (this.program == null)
			return false;
		if (item.programId != this.program.getProgramId())
			return false;
		// Each string check calls equals on the item's value. A null on the program or row side
		// therefore just gives false, while a null on the item side throws NullPointerException.
		if (!item.name.equals(this.program.getName()))
			return false;
		if (!item.imgPath.equals(this.program.getImgPath()))
			return false;
		if (!item.producer.equals(this.program.getProducer()))
			return false;
		if (!item.presenter.equals(this.program.getPresenter()))
			return false;
		if (!item.intro.equals(this.program.getIntro()))
			return false;
		if (!item.schedule.equals(this.program.getSchedule()))
			return false;
		if (!item.shareIntro.equals(this.program.getShareIntro()))
			return false;
		if (!item.programType.equals(this.program.getProgramType()))
			return false;
		if (!item.liveUrl.equals(this.liveUrl))
			return false;
		// Only liveTime goes through eq, so both sides being null counts as a match.
		if (!eq(item.liveTime, this.liveTime))
			return false;
		if (item.skipHead != this.skipHead)
			return false;
		if (item.phid != this.phid)
			return false;
		if (!item.shareUrl.equals(this.shareUrl))
			return false;
		if (!item.type.equals(this.type))
			return false;

		if (!item.url.equals(this.url))
			return false;
		if (item.id != this.id)
			return false;
		// Reaching this line means every earlier field matched, and the topic ids decide the
		// result.
		return item.topicId == this.topicId;

	}

}
