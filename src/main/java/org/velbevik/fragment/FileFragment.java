/*
 * Shows the downloaded audio files of one program, loaded from the local database by the programId
 * argument, and lets the user play or delete them. A broadcast receiver reloads the list on
 * refresh broadcasts and redraws the progress text of the row still on screen. Playback hands play
 * list items to RadioManager. Deletion goes through a confirm dialog that first broadcasts a
 * cancel, then 500 ms later removes files and database rows. When no rows remain, it deletes the
 * program, pops this fragment and calls mCallback.
 */
package org.velbevik.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.FileUtils;

import com.belnoro.RadioManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.callback.NotifyDataSetChangedCallback;
import org.velbevik.db.DataBaseManager;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.myview.MusicView;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * Holds one program's rows in list, shared with the adapter, plus a view cached across view
 * recreation; isMediaEnabled always answers true to the media toggle.
 */
public class FileFragment extends BaseFragment implements InputMediaToggle.MediaResponse {

    /**
     * These four views are filled by ViewUtils.inject in onCreateView and are null before the
     * first view is created.
     */
    @ViewInject(R.id.file_listview)
    private ListView fileListView;
    @ViewInject(R.id.file_tips)
    private TextView fileTips;
    @ViewInject(R.id.file_play_all)
    private TextView playAll;
    @ViewInject(R.id.file_delete_all)
    private TextView deleteAll;

    /**
     * Reloaded from the database by initData and by each matching refresh broadcast; the
     * single-file dialog removes rows from it in place, so the adapter sees the change.
     */
    private List<AudioTable> list;
    private AudioFileAdapter adapter;

    /**
     * Read once in onCreate; used to filter refresh broadcasts and sent as the programId extra of
     * cancel broadcasts.
     */
    private long programId;
    
    /**
     * Footer appended under the file rows; initData shows it only while RadioManager has a current
     * play list item.
     */
    private MusicView.PlaceHolderView placeHolderView;
    
    /**
     * Called after the program itself is deleted, so it must be set before a delete that empties
     * the list.
     */
    private NotifyDataSetChangedCallback mCallback;
    public void setmCallback(NotifyDataSetChangedCallback _mCallback){
    	this.mCallback=_mCallback;
    }
    
    /**
     * Cached so that going back to this fragment reuses the inflated, injected and loaded layout;
     * cleared only in onDestroy.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "programId" argument reads as 0; getArguments must not be null here.
        programId = getArguments().getLong("programId");

        // 注册下载进度广播的监听
        mReceiver = new DownloadReceiver();
        // Registered against the activity in onCreate and unregistered in onDestroy, so refreshes
        // are received for the whole fragment life, even while its view is detached.
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.velbevik.fragment.PlayerFragment.refresh");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// On a second call the cached view is returned without running initData again, so only
    	// refresh broadcasts update the data after the first load.
    	if(view==null){
	        view = inflater.inflate(R.layout.fragment_file, container, false);
	        ViewUtils.inject(this, view);
	        setContextView(this, view);
	        
	        placeHolderView = new MusicView.PlaceHolderView(getActivity());
	        
	        initData();
    	}
        return view;
    }
    
    @Override
    public void onDestroyView() {
    	// Detaches the cached view from its old container; without this the next onCreateView
    	// would return a view that already has a parent and adding it would throw.
    	android.view.ViewParent parent = view.getParent();  
        if (parent != null) {  
            ViewGroup group = (ViewGroup) parent;  
            group.removeView(view);  
        }  
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
    	// Dropping the cached view makes a later onCreateView inflate and load afresh.
    	view=null;
        super.onDestroy();
        // mReceiver is set in onCreate, so this check passes whenever onCreate ran.
        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);
    }

    private DownloadReceiver mReceiver;

    /**
     * Handles refresh broadcasts whose extras name the program and the file whose download moved
     * on.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("org.velbevik.fragment.PlayerFragment.refresh")) {
                // A broadcast without the programId extra reads as 0 and matches only a fragment
                // whose programId is also 0.
                Long downloadProgramId = intent.getLongExtra("programId", 0);
                String downloadFileName = intent.getStringExtra("fileName");

                boolean isCurrentProgram = downloadProgramId.longValue() == programId;
                if (!isCurrentProgram) {// 如果不是当前节目刷新，则返回
                    return;
                }

                // Replaces the fragment's list with a fresh query and hands the same list to the
                // adapter, so both keep showing the same items.
                list = DataBaseManager.getInstance(getActivity()).getAudiosById(downloadProgramId);
                // adapter stays null when initData found no rows, so a refresh then only replaces
                // list and the list view stays hidden behind the tips text.
                if (adapter != null) {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
                if (list == null || list.size() == 0) {
                    return;
                }

                // indexOf compares this row with those in list using AudioTable.equals; -1 means
                // no match and fails the visible-range test below.
                AudioTable object = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(downloadProgramId,
                        downloadFileName);

                int index = list.indexOf(object);

                // No header is added, so list positions and adapter positions agree.
                int start = fileListView.getFirstVisiblePosition();
                int end = fileListView.getLastVisiblePosition();

                if (index >= start && index <= end) {
                    if (list != null && list.size() > 0 && index < list.size()) {
                        object = list.get(index);
                        // Converts the adapter position to a child index of the list view: first
                        // visible 3 and index 5 gives child 2.
                        View temp = fileListView.getChildAt(index - start);
                        // Only rows built by the adapter carry a ViewHolder tag, so any other
                        // child is skipped.
                        if (temp.getTag() instanceof AudioFileAdapter.ViewHolder) {
                            AudioFileAdapter.ViewHolder holder = (AudioFileAdapter.ViewHolder) temp.getTag();
                            // Keeps one or two decimals without grouping: 5,505,024 bytes gives
                            // 5.25, and 3,145,728 bytes gives 3.0.
                            DecimalFormat df = new DecimalFormat("0.0#"); // 格式化小数
                            df.setGroupingUsed(false);
                            // Same three states as getView: nothing downloaded, partly done with a
                            // percent, or finished with size only.
                            if (object.getDoneTs() == object.getTotalTs() && object.getDoneTs() == 0) {
                                holder.fileInfo.setText("未开始下载");
                            } else if (object.getDoneTs() < object.getTotalTs()) {
                                // The percent is doneTs*100/totalTs, so 2 of 8 segments done shows
                                // 25%.
                                String info = df.format(object.getSize() / 1048576.0) + "M  已完成"
                                        + object.getDoneTs() * 100 / object.getTotalTs() + "%";
                                holder.fileInfo.setText(info);
                            } else {
                                String info = df.format(object.getSize() / 1048576.0) + "M  已完成";
                                holder.fileInfo.setText(info);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses between the list and the tips text by whether the database returned any rows for
     * programId.
     */
    private void initData() {
        list = DataBaseManager.getInstance(getActivity()).getAudiosById(programId);
        if (list != null && list.size() > 0) {
            fileTips.setVisibility(View.GONE);
            fileListView.setVisibility(View.VISIBLE);
            adapter = new AudioFileAdapter(getActivity(), list);
            fileListView.setAdapter(adapter);
            // Because of this footer, the list view can report positions at or past list.size();
            // onItemClick ignores those.
            fileListView.addFooterView(placeHolderView);
            placeHolderView.setVisibility(RadioManager.getInstance().getPlayListItem() == null ? View.GONE : View.VISIBLE);
        } else {
            fileTips.setVisibility(View.VISIBLE);
            fileListView.setVisibility(View.GONE);
        }
    }

    @OnItemClick(R.id.file_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position bound skips clicks on the footer placeholder.
        if (list != null && list.size() > 0 && position < list.size()) {
            AudioTable object = list.get(position);
            // A file is playable only when all its segments are done; doneTs equal to totalTs,
            // including 0 of 0, passes.
            if (object.getDoneTs() < object.getTotalTs()){
            	Toast.makeText(getActivity(), "还没有下载完成哦~", Toast.LENGTH_SHORT).show();
            	return;
            }
            // Playback starts at index 0 of the returned items, and that item's liveUrl is checked
            // as a local file path before RadioManager gets the list.
            ArrayList<PlayListItem> lists = DataBaseManager.getInstance(getActivity()).buildPlayListItems(programId,
                    position);
            File tmp = new File(lists.get(0).liveUrl);
            if (!tmp.exists()) {
            	Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
                return;
            }else{
            	RadioManager.getInstance().toggleAudio(lists, 0);
            	// The row is passed to updateAudioTag only after playback was handed to
            	// RadioManager.
            	DataBaseManager.getInstance(getActivity()).updateAudioTag(object);
            }
        }
    }

    @OnClick(R.id.file_play_all)
    public void playAllAudio(View v) {
        // Any exception is printed and swallowed, so a failure leaves nothing on screen except
        // toasts already shown.
        try {
        	if (list != null && list.size() > 0) {
        		ArrayList<PlayListItem> temp = DataBaseManager.getInstance(getActivity()).buildPlayListItems(programId);
        		// 判断播放列表个数是否为0，为0则直接跳出
        		if (temp == null || temp.size() == 0)
        			return;
        		// Indices of items whose file is missing; each also raises a toast with its
        		// 1-based number.
        		ArrayList<Integer> tmmp = new ArrayList<Integer>();
        		for (int i = 0; i < temp.size(); i++) {
        			PlayListItem o = temp.get(i);
        			File tmpFile = new File(o.liveUrl);
        			if (!tmpFile.exists()) {
        				tmmp.add(i);
        				Toast.makeText(getActivity(), "第" + (i + 1) + "个节目文件不存在", Toast.LENGTH_SHORT).show();
        			}
        		}
        		// 从后往前移除不存在的文件，避免下标错位
        		for (int i = tmmp.size() - 1; i >= 0; i--) {
        			// intValue makes this call remove(int index); passing the Integer would call
        			// remove(Object) and look for an equal element instead.
        			temp.remove(tmmp.get(i).intValue());
        		}
        		if (temp.size() > 0) {
        			RadioManager.getInstance().toggleAudio(temp, 0);
        			DataBaseManager.getInstance(getActivity()).updateAudioTag(list);
        		} else {
        			Toast.makeText(getActivity(), "没有下载完成的节目哦~", Toast.LENGTH_SHORT).show();
        		}
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.file_delete_all)
    public void deleteAllAudio(View v) {
    	// Deleting all is refused if any row's play address matches a liveUrl in RadioManager's
    	// current play list.
    	boolean cando=true;
    	for(int i=0;i<list.size();i++){
    		AudioTable obj=list.get(i);
    		if(RadioManager.getInstance().getmPlayListItems()!=null&&RadioManager.getInstance().getmPlayListItems().size()>0){
	    		for(int j=0;j<RadioManager.getInstance().getmPlayListItems().size();j++){
	    			if(obj.getPlayAddress().equals(RadioManager.getInstance().getmPlayListItems().get(j).liveUrl)){
	    				cando=false;
	    				break;
	    			}
	    		}
    		}
    		// Stops scanning rows as soon as one match is found.
    		if(!cando){
    			break;
    		}
    	}
    	if(cando){
	        // Built without a position, so the dialog's position stays -1 and confirming deletes
	        // every file.
	        DeleteConfirmDialog DCD = new DeleteConfirmDialog(getActivity(), R.style.dialog, list);
	        DCD.setCancelable(false);
			DCD.setCanceledOnTouchOutside(false);
	        DCD.show();        
    	}else{
    		Toast.makeText(getActivity(), "在播放列表中，暂时无法删除哦~", Toast.LENGTH_SHORT).show();
    	}
    }

    /**
     * Renders list rows with a ViewHolder kept in each row's tag; the fragment reads the same tag
     * to update progress.
     */
    class AudioFileAdapter extends BaseAdapter {

        private Context context;
        private List<AudioTable> list;

        public AudioFileAdapter(Context _context, List<AudioTable> _list) {
            context = _context;
            list = _list;
        }

        /**
         * Stores the reference, not a copy, so later changes to that list show after
         * notifyDataSetChanged.
         */
        public void setList(List<AudioTable> list) {
			this.list = list;
		}
        
        /**
         * A null list counts as empty.
         */
        public int getCount() {
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        /**
         * Returns the position itself, not the row; the code here reads rows from list directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and injected once; recycled rows reuse their holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AudioTable object = list.get(position);
            // Type "p" shows the subject and "t" the subtitle; getType must not be null, and other
            // types or a null title leave the text a recycled row already had.
            if (object != null) {
                // 节目序号
                holder.fileIndex.setText(position + 1 + "");
                // 节目名称
                if (object.getType().equalsIgnoreCase("p")) {
                    if (object.getSubject() != null) {
                        holder.fileName.setText(object.getSubject());
                    }
                } else if (object.getType().equalsIgnoreCase("t")) {
                    if (object.getSubTitle() != null) {
                        holder.fileName.setText(object.getSubTitle());
                    }
                }
                // 设置图片
                String temp = null;
                // Uses the row's own image URL when it has one, otherwise the program's image
                // path, requesting a width of 1080 scaled by ScreenSize.scale and truncated to
                // int.
                if (object.getUrl() != null && !object.getUrl().equals("")) {
                    temp = AvatarUrl.avatarUrlBuildSimple(object.getUrl(), (int) (1080.0 * ScreenSize.scale), 0, 80, "jpg");
                } else {
                    temp = AvatarUrl.avatarUrlBuildSimple(object.getProgram().getImgPath(), (int) (1080.0 * ScreenSize.scale),
                            0, 80, "jpg");
                }
                if (temp != null && !temp.equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(temp, holder.fileImage);
                }
                // 文件大小和下载进度
                DecimalFormat df = new DecimalFormat("0.0#"); // 格式化小数 
                df.setGroupingUsed(false); 
                if(object.getDoneTs()==object.getTotalTs()&&object.getDoneTs()==0){
                	holder.fileInfo.setText("未开始下载");
                }else if (object.getDoneTs() < object.getTotalTs()) {
                    String info = df.format(object.getSize() / 1048576.0) + "M  已完成"
                            + object.getDoneTs() * 100 / object.getTotalTs() + "%";
                    holder.fileInfo.setText(info);
                } else {
                    String info = df.format(object.getSize() / 1048576.0) + "M  已完成";
                    holder.fileInfo.setText(info);
                }
                // 删除节目
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
					
					// The play list is checked at click time, not when the row was bound.
					@Override
					public void onClick(View v) {
						boolean cando=true;
						if(RadioManager.getInstance().getmPlayListItems()!=null&&RadioManager.getInstance().getmPlayListItems().size()>0){
				    		for(int j=0;j<RadioManager.getInstance().getmPlayListItems().size();j++){
				    			if(object.getPlayAddress().equals(RadioManager.getInstance().getmPlayListItems().get(j).liveUrl)){
				    				cando=false;
				    				break;
				    			}
				    		}
				    	}
						if(cando){
							// Passes the adapter's list and this row's position, so confirming
							// deletes only this file and removes it from that same list.
							DeleteConfirmDialog DCD = new DeleteConfirmDialog(context, R.style.dialog, list, position);
				            DCD.setCancelable(false);
							DCD.setCanceledOnTouchOutside(false);
				            DCD.show();
						}else{
							Toast.makeText(getActivity(), "在播放列表中，暂时无法删除哦~", Toast.LENGTH_SHORT).show();
						}
					}
				});
            }
            return convertView;
        }

        /**
         * Fields filled by view injection from the file_item layout.
         */
        class ViewHolder {
            @ViewInject(R.id.file_item_index)
            TextView fileIndex;
            @ViewInject(R.id.file_item_name)
            TextView fileName;
            @ViewInject(R.id.file_item_info)
            TextView fileInfo;
            @ViewInject(R.id.file_item_delete)
            ImageView deleteView;
            @ViewInject(R.id.file_item_image)
            ImageView fileImage;
        }
    }

    /**
     * Confirms deletion; position -1 means every file in list, any other value means only that
     * row.
     */
    public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {
        TextView cancelView;
        TextView confirmView;
        List<AudioTable> list;
        int position = -1;

        /**
         * Message codes for mHandler: the delayed delete of one file or of all files.
         */
        private final static int DELETE_FILE = 1001;
        private final static int DELETE_ALL_FILE = 1002;

        public DeleteConfirmDialog(Context context, int theme, List<AudioTable> list) {
            super(context, theme);
            this.list = list;
            this.position = -1;
            setContentView(R.layout.delete_confirm_dialog);
            Window dialogWindow = this.getWindow();

            // Lets the dialog window wrap its content instead of taking the theme's size.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            initView();
        }

        public DeleteConfirmDialog(Context context, int theme, List<AudioTable> list, int position) {
            super(context, theme);
            this.list = list;
            this.position = position;
            setContentView(R.layout.delete_confirm_dialog);
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            initView();
        }

        /**
         * Runs after setContentView, which findViewById here needs to find both buttons.
         */
        public void initView() {
            confirmView = (TextView) findViewById(R.id.delete_confirm);
            cancelView = (TextView) findViewById(R.id.delete_cancel);
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Confirm chooses single or full delete by position; cancel only dismisses.
            if (v == confirmView) {
                if (position != -1) {
                    deleteFile();
                } else {
                    deleteAllFile();
                }
            } else if (v == cancelView) {
                this.dismiss();
            }
        }

        public void deleteFile() {
            // The cancel broadcast goes out first; because sendBroadcast returns before delivery,
            // the 500 ms delay below lets it be delivered before files and rows are removed.
            Intent intent = new Intent();
            intent.setAction("org.velbevik.fragment.PlayerFragment.cancel");
            intent.putExtra("programId", programId);
            intent.putExtra("fileName", list.get(position).getFileName());
            getActivity().sendBroadcast(intent);

            mHandler.sendEmptyMessageDelayed(DELETE_FILE, 500);
        }

        public void deleteAllFile() {
            Intent intent = new Intent();
            intent.setAction("org.velbevik.fragment.PlayerFragment.cancel");
            intent.putExtra("programId", programId);

            // Joins all file names with commas and no trailing comma, so two files a and b give
            // "a,b".
            String fileArray = "";
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    fileArray += list.get(i).getFileName();
                } else {
                    fileArray += list.get(i).getFileName() + ",";
                }
            }
            intent.putExtra("fileName", fileArray);
            getActivity().sendBroadcast(intent);
            mHandler.sendEmptyMessageDelayed(DELETE_ALL_FILE, 500);
        }

        /**
         * Created with no looper argument, so it uses the looper of the thread that built the
         * dialog and runs deletes there.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case DELETE_FILE:
                    if (list != null) {
                        try {
                            // position indexes the list given to the dialog, which for single
                            // deletes is the adapter's list.
                            AudioTable object = list.get(position);
                            if (object.getPlayAddress() != null) {
                            	File dir=null;
                            	String address = object.getPlayAddress();
                                if (address != null && !address.isEmpty()) {
                                    File file = new File(address);
                                    // Deletes the whole folder holding the file, and keeps that
                                    // folder so its parent can be removed if this was the last
                                    // file.
                                    if (file.getParent() != null && !file.getParent().isEmpty()) {
                                    	dir=new File(file.getParent());
                                        FileUtils.deleteFile(file.getParent());
                                    }
                                }

                                DataBaseManager.getInstance(getActivity()).deleteAudio(object);
                                // Removing from the shared list and refreshing the adapter makes
                                // the row disappear at once.
                                list.remove(position);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                // When no rows remain, the folder above the file's folder, the
                                // program row and this fragment are removed, and mCallback is
                                // told.
                                if(list.size()==0||list==null){
                                	if(dir!=null){
                                		FileUtils.deleteFile(dir.getParent());
                                	}
                                	DataBaseManager.getInstance(getActivity()).deleteProgram(object.getProgram());
                                	((NavigateCallback)getActivity()).popFragment();
                                	mCallback.callBack();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismisses whether or not the delete threw.
                        dismiss();
                    }
                    break;
                case DELETE_ALL_FILE:
                    if (list != null && list.size() > 0) {
                        try {
                            // Only the first row's address is used: the folder two levels above
                            // that file is deleted in one step for every file.
                            AudioTable object = list.get(0);
                            if (object != null) {
                                String address = object.getPlayAddress();
                                if (address != null && !address.isEmpty()) {
                                    File file = new File(address);
                                    if (file.getParent() != null && !file.getParent().isEmpty()) {
                                    	File dir=new File(file.getParent());
                                        FileUtils.deleteFile(dir.getParent());
                                    }
                                }

                                // Removes all audio rows, then the program of the first row,
                                // before leaving this fragment.
                                DataBaseManager.getInstance(getActivity()).deleteAllAudio(list);
                                DataBaseManager.getInstance(getActivity()).deleteProgram(list.get(0).getProgram());
                                ((NavigateCallback)getActivity()).popFragment();
                                mCallback.callBack();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    } else {
                        // An empty or null list just closes the dialog.
                        dismiss();
                    }
                    break;
                }
            }
        };
    }

	/**
	 * Always reports media as enabled for InputMediaToggle.
	 */
	@Override
	public boolean isMediaEnabled() {
		return true;
	}
}
