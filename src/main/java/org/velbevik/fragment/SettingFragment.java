/*
 * Settings screen fragment that loads saved choices in onCreate, builds its view once and keeps
 * it, then sends every tap through one click handler to dialogs, on/off toggles or sub-screens
 * pushed via the activity. Text size is read from the "textSize" preferences file, while picture
 * mode and the two switches go through Myshareperference, and each change updates the field, the
 * label and storage together. It registers with CloseTimeLeftManager in onCreate and removes
 * itself in onDestroy, and countdown events in onOpen refresh the close-timer label. Umeng
 * analytics page tracking is started in onResume and ended in onPause.
 */
package org.velbevik.fragment;

import org.velbevik.module.setting.ui.AboutFragment;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import com.belnoro.android.feature.mine.setting.presenter.AppCloseManager;
import org.velbevik.utils.MyPackageInfo;
import org.velbevik.entity.LeftTime;
import org.velbevik.event.CloseTimeLeftManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.CustomToast;

public class SettingFragment extends BaseFragment implements View.OnClickListener,InputMediaToggle.MediaResponse,OnOpenListener{
	private View view;
	private RelativeLayout picSettingLayout;
	private RelativeLayout textSettingLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout closeLayout;
	private RelativeLayout checkUpdate;
	private RelativeLayout aboutUsLayout;
	private ImageView wifiImageView;
	private ImageView liveClockImageView;
	private TextView closeAppTextView;
	private RelativeLayout favoriteSetting;
	private TextView textSizeTextView;
	private TextView picSizeTextView;
	private RelativeLayout personalLayout;
	private RelativeLayout belnoroMailboxLayout;
	private TextView appVersion;
	/**
	 * Text size code: -1 small, 0 medium, 1 large, which is the dialog index minus one; picking
	 * the third item (index 2) stores 1.
	 */
	private int currentSizeSet = 0;
	/**
	 * Picture traffic mode: 0 is the traffic-saving default, and any other value shows the
	 * high-traffic label; it holds the dialog index as picked.
	 */
	private int picSize = 0;
	/**
	 * Both switches default to true when no value has been stored yet.
	 */
	private boolean wifiSwitch;
	private boolean liveClockSwitch;
    SharedPreferences preferences;
    @Override
    public void onDestroy() {
        // Clearing the cached view here ends its reuse; until now onCreateView hands back the same
        // view across view recreations.
        view = null;
        // Pairs with the setEventListener call in onCreate so the manager stops sending countdown
        // events to this fragment.
        CloseTimeLeftManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        // The cached view may still be attached to its old container; detaching it lets
        // onCreateView return it again, since Android refuses to add a view that already has a
        // parent.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        super.onDestroyView();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored size only replaces the default 0 (medium) when the "size" key exists.
		preferences = getActivity().getSharedPreferences("textSize",Context.MODE_PRIVATE);
        // Registration happens before any view exists, so onOpen must cope with a null label.
        CloseTimeLeftManager.getInstance().setEventListener(this);
		if(preferences.contains("size")){
			currentSizeSet = preferences.getInt("size", 0);
		}
		picSize = Myshareperference.getinstance(getActivity()).readInt("picSize", 0);
		wifiSwitch = Myshareperference.getinstance(getActivity()).readBoolean("wifi_switch", true);
		liveClockSwitch = Myshareperference.getinstance(getActivity()).readBoolean("live_clock_switch",true);
	}
    @Override
    public void onResume() {  
  	  super.onResume();  
  	  MobclickAgent.onResume(getActivity());
  	  MobclickAgent.onPageStart("Settings");
  	   
  	}  
    @Override
    public void onPause() {  
  	  super.onPause();  
  	  MobclickAgent.onPause(getActivity());
  	  MobclickAgent.onPageEnd("Settings");
  	}  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Inflation, lookups and listener wiring run only on the first call; later calls reuse the
    	// same view and its children. An exception here is caught and dropped, leaving the fields
    	// null.
    	if(view == null){
    		try{
    		 view = inflater.inflate(R.layout.setting, container, false);
    		 setContextView(this,view);
    		 picSettingLayout = (RelativeLayout) view.findViewById(R.id.pic_size_setting);
    		 textSettingLayout = (RelativeLayout) view.findViewById(R.id.text_size_setting);
    		 clearCacheLayout = (RelativeLayout) view.findViewById(R.id.clear_cache);
    		 closeLayout = (RelativeLayout) view.findViewById(R.id.close_app_layout);
    		 checkUpdate = (RelativeLayout) view.findViewById(R.id.check_update);
    		 aboutUsLayout = (RelativeLayout) view.findViewById(R.id.about_us);
    		 wifiImageView = (ImageView) view.findViewById(R.id.wifi_switch);
    		 liveClockImageView = (ImageView) view.findViewById(R.id.live_clock_button);
    		 closeAppTextView = (TextView) view.findViewById(R.id.close_app_text);
    		 favoriteSetting = (RelativeLayout) view.findViewById(R.id.favorite_setting);
    		 textSizeTextView = (TextView) view.findViewById(R.id.text_size);
    		 picSizeTextView = (TextView) view.findViewById(R.id.pic_size);
    		 appVersion = (TextView)view.findViewById(R.id.app_version);
    		 personalLayout = (RelativeLayout)view.findViewById(R.id.personal_tag);
    		 belnoroMailboxLayout = (RelativeLayout) view.findViewById(R.id.belnoroMailbox);
    		 
    		 wifiImageView.setOnClickListener(this);
    		 liveClockImageView.setOnClickListener(this);
    		 textSettingLayout.setOnClickListener(this);
    		 clearCacheLayout.setOnClickListener(this);
    		 checkUpdate.setOnClickListener(this);
    		 aboutUsLayout.setOnClickListener(this);
    		 picSettingLayout.setOnClickListener(this);
    		 belnoroMailboxLayout.setOnClickListener(this);
    		 personalLayout.setOnClickListener(this);
    		 closeLayout.setOnClickListener(this);
    		 favoriteSetting.setOnClickListener(this);

    		}catch(Exception e){
    		}
    	}
    	// Labels and switch images are refreshed from the fields on every call, including when the
    	// cached view is reused.
    	try{
			appVersion.setText(MyPackageInfo.getVersionName(getActivity()));
			// -1 shows small, 0 shows medium, and any other value shows large.
			textSizeTextView.setText((currentSizeSet == -1)?"小":((currentSizeSet == 0)?"中" : "大"));
			picSizeTextView.setText((picSize == 0)?"自动省流量(默认/推荐)":"高流量(体验最好)");
			 if(!wifiSwitch)
				 wifiImageView.setImageResource(R.mipmap.btn_turnoff);
			 else
				 wifiImageView.setImageResource(R.mipmap.btn_turnon);
			 if(!liveClockSwitch)
					liveClockImageView.setImageResource(R.mipmap.btn_turnoff);
				 else
					 liveClockImageView.setImageResource(R.mipmap.btn_turnon);
			 // When AppCloseManager's code is non-zero, the manager's left time is set again to
			 // its own current value.
			 if(AppCloseManager.getInstance().getCode() != 0)
				 CloseTimeLeftManager.getInstance().setLeftTime(CloseTimeLeftManager.getInstance().getLeftTime());
	          CloseTimeLeftManager.getInstance();
			 // If the manager reports it has been cleaned, the close-timer label is blanked.
			 if(CloseTimeLeftManager.getInstance().getIsClean())
				 closeAppTextView.setText(""); 
    	}catch(Exception e ){
    		
    	}
    	
		 return view;
	}
	@Override
	public void onClick(View v ){
		try{
		// Sub-screens are pushed by casting the activity to NavigateCallback; any exception, such
		// as a failed cast, is absorbed by the outer catch.
		switch(v.getId()){
		case R.id.pic_size_setting:
			settingPicSize();
			break;
		case R.id.close_app_layout:
			CloseAppOnTimeFragment closeAppOnTimeFragment = new CloseAppOnTimeFragment();
			((NavigateCallback)getActivity()).pushFragment(closeAppOnTimeFragment, "定时关闭");
			break;
		case R.id.wifi_switch:
			// Each tap flips the switch, swaps the image and writes the new value, so the field,
			// the UI and storage stay in step.
			if(!wifiSwitch){
				wifiSwitch = true;
				wifiImageView.setImageResource(R.mipmap.btn_turnon);
				Myshareperference.getinstance(getActivity()).write("wifi_switch", wifiSwitch);
			}else{
				wifiSwitch = false;
				wifiImageView.setImageResource(R.mipmap.btn_turnoff);
				Myshareperference.getinstance(getActivity()).write("wifi_switch", wifiSwitch);
			}
			break;
		case R.id.text_size_setting:
			settingSize();
			break;
		case R.id.clear_cache:

			clearCache();
			break;
		case R.id.live_clock_button:
			if(!liveClockSwitch){
				liveClockSwitch = true;
				liveClockImageView.setImageResource(R.mipmap.btn_turnon);
				Myshareperference.getinstance(getActivity()).write("live_clock_switch", liveClockSwitch);
			}else{
				liveClockSwitch = false;
				liveClockImageView.setImageResource(R.mipmap.btn_turnoff);
				Myshareperference.getinstance(getActivity()).write("live_clock_switch", liveClockSwitch);
			}
			break;
			
		case R.id.favorite_setting:
			FavoriteSettingFragment favoriteSettingFragment = new FavoriteSettingFragment();
			((NavigateCallback)getActivity()).pushFragment(favoriteSettingFragment, "偏好设置");
			break;
		case R.id.check_update:
		    // Each tap starts a forced check and registers a new listener object for the result.
		    UmengUpdateAgent.forceUpdate(getActivity());
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				    @Override
				    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				        // Any other status is ignored and shows nothing.
				        switch (updateStatus) {
				        // Status 0 opens the update dialog. Status 1 shows the "already latest"
				        // toast, while statuses 2 and 3 report that the check could not be made.
				        case 0: // has update
				            UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
				            break;
				        case 1: // has no update
				        	CustomToast.showToast(getActivity(), "当前已是最新版本^_^",2000);
				            break;
				        case 2: // none wifi
				        	CustomToast.showToast(getActivity(), "当前没有WiFi连接,无法检查更新",2000);
				            break;
				        case 3: // time out
				        	CustomToast.showToast(getActivity(), "检查更新超时,请稍后重试",2000);
				            break;
				        }
				    }
			});
			break;
		case R.id.about_us:
			AboutFragment aboutFragment = new AboutFragment();
			((NavigateCallback)getActivity()).pushFragment(aboutFragment, "关于我们");
			break;
		case R.id.belnoroMailbox:
			BelnoroMailboxFragment belnoroMailboxFragment = new BelnoroMailboxFragment();
			((NavigateCallback)getActivity()).pushFragment(belnoroMailboxFragment, "阿基米德信箱");
			break;	
			
		case R.id.personal_tag:
			PersonalityLabelFragment fragment = new PersonalityLabelFragment();
			((NavigateCallback)getActivity()).pushFragment(fragment, "设置个人标签");
			break;	
		}
		}catch(Exception e ){
			
		}
	}
	public void settingPicSize() {
		try{
		// The item index becomes the stored picSize: 0 for traffic-saving, 1 for high traffic.
		final CharSequence[] items = { "自动省流量(默认/推荐)","高流量(体验最好)" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("图片流量控制设置").setCancelable(true).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
                        Myshareperference.getinstance(getActivity()).write("picSize", which);
                        // The picSize field, the label and the stored preference change together.
                        picSize = which;
                        picSizeTextView.setText((which == 0)?"自动省流量(默认/推荐)":"高流量(体验最好)");
					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
		}catch(Exception e ){
			
		}
	}
	public void settingSize() {
		try{
		final CharSequence[] items = { "小", "中", "大" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("修改字体").setCancelable(true).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {

						// Converts the index to the -1/0/1 encoding: small (0) gives -1, medium
						// (1) gives 0, large (2) gives 1, matching the label logic in
						// onCreateView.
						TextSizeManager.getInstance().setTextSizeSet(which - 1);
						currentSizeSet = which - 1;
	                    // The label is chosen from the raw index, so 0, 1 and 2 map to small,
	                    // medium and large here.
	                    textSizeTextView.setText((which == 0)?"小":((which == 1)?"中" : "大"));

					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
		}catch(Exception e ){
			
		}
	}
	public void clearCache(){
		try{
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(getActivity());
		
		 aBuilder.setMessage("确定清除缓存?");
		 // Only the positive button clears anything; the negative button's listener is empty, and
		 // the dialog just closes.
		 aBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

		            @Override

		            public void onClick(DialogInterface dialog, int which) {

		            	ImageLoader imageLoader = ImageLoader.getInstance();
		            	try{
                                     // Fresco's caches are cleared first, then Universal Image
                                     // Loader's disk and memory caches.
                                     ImagePipeline imagePipeline = Fresco.getImagePipeline();  
                                     imagePipeline.clearCaches();
				              imageLoader.clearDiscCache();
			                  imageLoader.clearMemoryCache();
             				  getActivity().getApplicationContext().getFilesDir().getAbsolutePath();  
             				  // readfile only prints the entries it finds; nothing under these two
             				  // paths is deleted.
             				  readfile("/data/data/org.velbevik/app_webview/");
             				  String path = getActivity().getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath(); 
             				  readfile(path);
             				  // Passing false empties the webview Cache directory but keeps the
             				  // directory itself.
             				  deleteFile(new File(getActivity().getApplicationContext().getDir("webview",Context.MODE_PRIVATE).getAbsolutePath() + "/Cache/"), false);
                                     // The "flash_img" entry is overwritten with the literal
                                     // string "null".
                                     Myshareperference.getinstance(getActivity()).write("flash_img", "null");
			                   Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
		            	}catch(IllegalStateException e){
			                   Toast.makeText(getActivity(), "清除失败", Toast.LENGTH_SHORT).show();
		            	}catch(Exception e ){
		            		
		            	}
		            }
		        });

		        aBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

		            @Override
		            public void onClick(DialogInterface dialog, int which) {

		            }
		        });

		        aBuilder.show();
		}catch(Exception e ){
			
		}
    }
	/**
	 * Walks a path and prints each plain file's path, absolute path and name, recursing into
	 * subdirectories. It always returns true.
	 */
	public static boolean readfile(String filepath) throws FileNotFoundException, IOException {
		try {
            File file = new File(filepath);
            // A path that is not a directory, including one that does not exist, takes this branch
            // and prints its own details.
            if (!file.isDirectory()) {
            	System.out.println("文件");
            	System.out.println("path=" + file.getPath());
            	System.out.println("absolutepath=" + file.getAbsolutePath());
            	System.out.println("name=" + file.getName());
            }else if (file.isDirectory()) {
            	System.out.println("文件夹");
            	String[] filelist = file.list();
            	// Child paths are built by joining the parent string and the entry name with a
            	// backslash, and that joined string is what gets tested and recursed into.
            	for (int i = 0; i < filelist.length; i++) {
            		File readfile = new File(filepath + "\\" + filelist[i]);
            		if (!readfile.isDirectory()) {
                    	System.out.println("path=" + readfile.getPath());
                    	System.out.println("absolutepath=" + readfile.getAbsolutePath());
                    	System.out.println("name=" + readfile.getName());
            		}else if (readfile.isDirectory()) {
                       readfile(filepath + "\\" + filelist[i]);
            		}
            		}
            	}
            } catch (FileNotFoundException e) {
            	System.out.println("readfile()   Exception:" + e.getMessage());
               }
		 return true;
	}

	/** 
	 * 循环删除文件夹和文件
	 * 
	 * @param file 要删除的文件或文件夹
	 * @param isdelete 是否同时删除 file 本身
	 */  
	  
	public void deleteFile(File file, boolean isdelete) {  
	    // A missing file does nothing. Directories are emptied depth first, and children are
	    // passed true so each subdirectory is removed after its contents, because a directory must
	    // be empty before it can be deleted. Example: with Cache holding a.txt and sub/b.txt and
	    // isdelete false, a.txt, b.txt and sub are deleted, and Cache remains.
	    if (file.exists()) {  
	        if (file.isFile()) {  
	            file.delete();  
	        } else if (file.isDirectory()) {  
	            File files[] = file.listFiles();  
	            for (int i = 0; i < files.length; i++) {  
	                this.deleteFile(files[i], true);  
	            }  
	        }  
	        if (isdelete) {  
	            file.delete();  
	        }  
	    }  
	}  

	@Override
	public boolean isMediaEnabled() {
		// Always answers false to InputMediaToggle.
		return false;
	}

	@Override
	public void onOpen(OpenEvent event) {
		try{
            // Only type 19 events are handled; their data is cast to LeftTime, and the hour,
            // minute and second strings are joined as h:m:s.
            if (event.getType() == 19) {
				String hour = ((LeftTime)event.getData()).hourString.toString();
			    String minutes = ((LeftTime)event.getData()).minuteString.toString();
			    String second = ((LeftTime)event.getData()).secondString.toString();
                // Events can arrive from onCreate onward, before onCreateView has found the label,
                // so a null label skips the update.
                if(closeAppTextView != null)
                    closeAppTextView.setText(hour + ":" + minutes + ":" + second);
            }
		}catch(Exception e){
			
		}
	}
}
