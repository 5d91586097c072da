/*
 * Lets the user choose how many flowers (type 1) or eggs (type 2) to give each presenter of a
 * program, then submits the choice as a JSON string. onCreate reads the arguments. onCreateView
 * inflates and caches the view and requests the presenter list. onRecvResult fills the balances
 * and rows and greys out the send button when nothing can be given. The adapter's plus and minus
 * buttons change each row's count, the shared map of presenter id to quantity, and the
 * holdsFlowers and holdsPoints text views, which serve as the running balance. onClick turns the
 * map into JSON and submits it, asking for confirmation when more gifts are chosen than are held.
 */
package org.velbevik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Presenter;
import org.velbevik.entity.ZhuchirenFlower;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.DonateDialog;
import org.velbevik.utils.BitmapChange;
import com.belnoro.android.base.utils.MaxLengthFilter;

/**
 * Acts as the data callback for both requests, as the InputMediaToggle media responder and as the
 * click listener for the back and send views.
 */
public class SendFlowerFragment extends Fragment implements
        OnRecvResultListener, InputMediaToggle.MediaResponse, OnClickListener {
    private View view = null;
    /**
     * Read from the "type" argument; 1 selects flowers and 2 selects eggs. Any other value skips
     * every type branch, so titles, balances and limits stay unset.
     */
    private int type;
    private long programId;
    /**
     * Filled from the presenter-list reply. The adapter is handed this same list, so the count
     * changes made in the row handlers are what getView later draws.
     */
    private List<Presenter> list;
    private int width;
    private TextView holdsPoints, holdsFlowers;
    private ListView listView;
    private SendFlowerAdapter sendFlowerAdapter;
    private RelativeLayout sendFlowerListviewBackcolor;
    private ImageView backSendEggflower;
    private TextView flowerTitle;
    private RelativeLayout sendEggfolwerLayout;
    private List<HashMap<String, Object>> presenterList;
    /**
     * Maps a presenter id (as a String) to an Integer quantity. Plus and minus put entries, zero
     * quantities included, and onClick serializes every entry. It is cleared after a successful
     * donation and in onDestroyView.
     */
    public HashMap<String, Object> map = new HashMap<String, Object>();
    private TextView isAllPresenter;
    private SendFlowerAdapter adapter;
    private LinearLayout linearLayout;
    /**
     * Tokens of the two pending requests; onRecvResult tells the replies apart by identity against
     * these, nulls the matching one, and onDestroy cancels any still set.
     */
    private ResultToken rt, donateGifts;
    private TextView holdsGiftsTextView;
    private ZhuchirenFlower ZhuchirenFlower;
    /**
     * Prices in points per flower or egg and the balances copied from the reply. flowerPoint and
     * eggPoint are used as divisors in many checks, so a zero price makes those divisions throw
     * ArithmeticException.
     */
    private int flowerPoint, eggPoint, flowerCount, eggCount, points,
            orignalPoint, orignalGiftCount;
    /**
     * Rebuilt from map on each send click; donateGifts receives it as the "v" parameter.
     */
    public String sendValue = "";
    public RelativeLayout sendFlowereggBackground;
    private String programSliderImgpath = "";
    /**
     * Counts how often the not-enough hint was triggered. Most handlers only call shakeAnim when
     * it reaches 1, so the shake plays at most once from those paths; onRecvResult calls shakeAnim
     * without that check.
     */
    private int clickCount = 0;
    private ImageView imageView3;
    private TextView textView3, hintEggflower;
    private String h5Link;
    private Presenter presenter;
    /**
     * Set to the first presenter's count in onRecvResult. The crown logic in getView compares
     * against it, and 0 hides all crowns when more than one presenter is shown.
     */
    private int maxValue = 0;
    private int ALL_PRESENTER = 1;

    /**
     * getArguments() must be non-null, because all three reads dereference it directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        programId = getArguments().getLong("programId");
        // The default empty path is replaced only when the argument is present, so the field is
        // never null.
        if (getArguments().getString("programSliderImgpath") != null) {
            programSliderImgpath = getArguments().getString(
                    "programSliderImgpath");
        }
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels, taken from the default display of the host activity's window
        // manager.
        width = metric.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached so returning to this fragment reuses it without a new
        // request; onDestroyView drops the cache so the next call inflates again and sends a new
        // presenter-list request.
        if (view == null) {
            try {
                view = inflater.inflate(R.layout.send_flower_listview, container,
                        false);

                list = new ArrayList<Presenter>();
                // Only starts the request; the reply is handled in onRecvResult, which uses the
                // views and the adapter assigned further down in this method.
                getPresenterList(programId, type);

                holdsPoints = (TextView) view.findViewById(R.id.holds_points);
                holdsFlowers = (TextView) view.findViewById(R.id.holds_flowers);
                flowerTitle = (TextView) view.findViewById(R.id.flower_title);

                holdsGiftsTextView = (TextView) view
                        .findViewById(R.id.holds_gifts_textview);
                imageView3 = (ImageView) view.findViewById(R.id.imageView3);
                textView3 = (TextView) view.findViewById(R.id.textView3);

                sendEggfolwerLayout = (RelativeLayout) view
                        .findViewById(R.id.send_eggfolwer_layout);
                backSendEggflower = (ImageView) view
                        .findViewById(R.id.back_send_eggflower);
                hintEggflower = (TextView) view.findViewById(R.id.hint_eggflower);

                sendFlowereggBackground = (RelativeLayout) view.findViewById(R.id.send_floweregg_background);
                // setBlru runs when onCreate has replaced the default path with an argument value.
                if(programSliderImgpath !=""){
                    setBlru(programSliderImgpath);
                }

                isAllPresenter = (TextView) view.findViewById(R.id.is_all_presenter);
                // Applies the type-specific texts, icon and button colour once the views are
                // found.
                initView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int count = 0;
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                count += Integer.parseInt("" + entry.getValue());
            }

            // Back pops the fragment and the send layout triggers submission in onClick.
            // onRecvResult may later swap the send layout's listener for one that opens the
            // earn-points page.
            backSendEggflower.setOnClickListener(this);
            sendEggfolwerLayout.setOnClickListener(this);
            listView = (ListView) view.findViewById(R.id.send_flower_listview);
            // The adapter starts with an empty list, so the ListView shows no rows until
            // onRecvResult calls setData.
            sendFlowerAdapter = new SendFlowerAdapter(getActivity());
            listView.setAdapter(sendFlowerAdapter);
        }
        return view;
    }

    //配置晃动动画
    public void shakeAnim(){
        // Plays the shake animation resource on the hint text to draw attention to it.
        Animation shakeAnim = AnimationUtils.loadAnimation(getActivity() ,R.anim.shake_anim);
        hintEggflower.startAnimation(shakeAnim);
    }

    /**
     * 背景图片磨砂重画调用方法
     */
    public void setBlru(String imgPath){
        if (Build.VERSION.SDK_INT > 16) {
            String tmpImg = AvatarUrl.avatarUrlBuild(programSliderImgpath, 140, 140, 70, "jpg");
            ImageLoader.getInstance().displayImage(tmpImg, new ImageView(getActivity()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // When the load finishes, the bitmap is blurred by BitmapChange and set as the
                    // background; the failure and cancel callbacks leave the background as it was.
                    sendFlowereggBackground.setBackgroundDrawable(new BitmapDrawable(BitmapChange.blurBitmap2(loadedImage, getActivity())));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            sendFlowereggBackground.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_picvague_eggflower));
        }
    }

    //设置美术要求的视图的内容发生变化
    public void initView() {
        if (type == 1) {
            flowerTitle.setText("请选择主持人送花");
            holdsGiftsTextView.setText("持有鲜花");
            imageView3
                    .setImageResource(R.mipmap.btn_flower_eggflower);
            textView3.setText("主持人收下这朵鲜花吧~");
            sendEggfolwerLayout.setBackgroundColor(getResources().getColor(
                    R.color.send_gifts_btn_green_color));
        } else if (type == 2) {
            flowerTitle.setText("请选择主持人砸鸡蛋");
            holdsGiftsTextView.setText("持有鸡蛋");
            imageView3.setImageResource(R.mipmap.btn_egg_eggflower);
            textView3.setText("预备!开砸~");
            sendEggfolwerLayout.setBackgroundColor(getResources().getColor(R.color.send_gifts_btn_orange_color));
        }
    }

    //初始化先关打赏数据
    public void getPresenterList(long programId, int type) {
        // The request carries the program id as "p" and the gift type as "t"; the returned token
        // is kept in rt so the reply can be matched.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("p", programId);
        param.put("t", type);
        rt = DataManager.getInstance().getData("get_presenter_list_v5", this,
                param);
    }

    //进行打赏操作
    public void donateGifts(String sendValue) {
        // The whole selection travels as one JSON string under "v"; the token is kept in
        // donateGifts for matching in onRecvResult.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("v", sendValue);
        donateGifts = DataManager.getInstance().getData("donate_gifts_v5",
                this, param);
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies are routed by comparing the token with the stored ones. Nulling the token first
        // means onDestroy will not cancel a request that has already answered.
        if (resultToken == rt) {
            rt = null;
            // Code "1005" only shows a not-logged-in toast; processing then continues with
            // whatever data the result holds.
            if (result.getCode().equalsIgnoreCase("1005")) {
                Toast.makeText(getActivity(), "帐号未登录", Toast.LENGTH_SHORT)
                        .show();
            }
            ZhuchirenFlower = new ZhuchirenFlower();
            ZhuchirenFlower = (ZhuchirenFlower) result.getData();

            // Kept so the minus handlers can tell whether any points have been spent: a points
            // text equal to this value means only held gifts were used so far.
            orignalPoint = ZhuchirenFlower.getPoints();
            holdsPoints.setText(ZhuchirenFlower.getPoints() + "");
            if (type == 1) {
                holdsFlowers.setText(ZhuchirenFlower.getFlowerCount() + "");
                orignalGiftCount = ZhuchirenFlower.getFlowerCount();
            } else if (type == 2) {
                holdsFlowers.setText(ZhuchirenFlower.getEggCount() + "");
                orignalGiftCount = ZhuchirenFlower.getEggCount();
            }
            // Copies the presenters in reply order; for a freshly created view the list starts
            // empty, so index i appends.
            for (int i = 0; i < ZhuchirenFlower.getPresenter().size(); i++) {
                list.add(i, ZhuchirenFlower.getPresenter().get(i));
            }
            // With no presenters nothing below runs, so the prices and counts keep their previous
            // values (0 on first use) and the send button keeps its default state.
            if (list.size() != 0) {
                // 判断最大值
                if (type == 1) {
                    // The reference is the first presenter's count. Example: counts 5, 3, 5 give
                    // maxValue 5 and flag the first and third presenter; counts 3, 5 give 3 and
                    // flag only the first.
                    maxValue = list.get(0).getFlowerCount();
                } else if (type == 2) {
                    maxValue = list.get(0).getEggCount();
                }

                for (int i = 0; i < list.size(); i++) {
                    if (type == 1) {
                        if (maxValue == list.get(i).getFlowerCount()) {
                            list.get(i).setIsMaxValue(true);
                        }
                    } else if (type == 2) {
                        if (maxValue == list.get(i).getEggCount()) {
                            list.get(i).setIsMaxValue(true);
                        }
                    }
                }
                // The adapter keeps this list reference and redraws; the crown check in getView
                // reads the outer maxValue field.
                sendFlowerAdapter.setData(list, maxValue);

                // 判断listview是否能显示全部主持人
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        int rowsOnScreen = Math.abs(listView
                                .getLastVisiblePosition()
                                - listView.getFirstVisiblePosition());

                        if (rowsOnScreen + 1 < sendFlowerAdapter.getCount()) {
                            isAllPresenter.setVisibility(View.VISIBLE);
                        } else {
                            isAllPresenter.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                // The prices, balances and earn-points link are copied only when at least one
                // presenter came back.
                flowerPoint = ZhuchirenFlower.getFlowerPoint();
                eggPoint = ZhuchirenFlower.getEggPoint();
                flowerCount = ZhuchirenFlower.getFlowerCount();
                eggCount = ZhuchirenFlower.getEggCount();
                points = ZhuchirenFlower.getPoints();
                h5Link = ZhuchirenFlower.getH5Link();

                // Integer division gives how many flowers the points can buy. Example: 25 points
                // at 10 per flower gives 2; 5 points gives 0.
                if (type == 1) {
                    // 判断持有鲜花或可换取鲜花的积分为0
                    if (flowerCount == 0 || points / flowerPoint == 0) {
                        // Nothing held and nothing affordable: the button turns grey, both
                        // balances turn red, the hint and icon hide, and the click listener is
                        // replaced, so tapping no longer reaches donateGifts.
                        if (flowerCount == 0 && points / flowerPoint == 0) {
                            sendEggfolwerLayout.setBackgroundColor(getResources().getColor(R.color.send_gifts_btn_grey_color));
                            textView3.setText("不够送啦，去赚积分吧");
                            holdsFlowers.setTextColor(Color.RED);
                            holdsPoints.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.GONE);
                            imageView3.setVisibility(View.GONE);
                            sendEggfolwerLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
                                    Bundle args = new Bundle();
                                    // A null link is passed as an empty string so
                                    // ExhibitionFragment always receives a "link" argument.
                                    args.putString("link", h5Link == null ? "" : h5Link);
                                    exhibitionFragment.setArguments(args);
                                    ((NavigateCallback) getActivity())
                                            .pushFragment(exhibitionFragment, "");
                                }
                            });
                        }
                        // Nothing held but points can buy some: the hint warns that further picks
                        // will cost points, and clickCount is raised so the plus handlers do not
                        // shake again.
                        if (flowerCount == 0 && points / flowerPoint > 0) {
                            holdsFlowers.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.VISIBLE);
                            hintEggflower.setText("当前持有鲜花不够，继续选择会扣除相应积分");
                            clickCount++;
                            shakeAnim();
                        }
                        // Points cannot buy even one; this runs after the branches above and hides
                        // the hint again in every case where it applies.
                        if(points / flowerPoint == 0){
                            holdsPoints.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.GONE);
                        }
                    }
                    //设定鸡蛋数呈现变化
                } else if (type == 2) {
                    // Same three checks as the flower branch, using egg count and egg price.
                    if (eggCount == 0 || points / eggPoint == 0) {
                        if (eggCount == 0 && points / eggPoint == 0) {
                            sendEggfolwerLayout.setBackgroundColor(getResources().getColor(R.color.send_gifts_btn_grey_color));
                            textView3.setText("不够送啦，去赚积分吧");
                            imageView3.setVisibility(View.GONE);
                            holdsFlowers.setTextColor(Color.RED);
                            holdsPoints.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.GONE);
                            sendEggfolwerLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
                                    Bundle args = new Bundle();
                                    args.putString("link", h5Link == null ? "" : h5Link);
                                    exhibitionFragment.setArguments(args);
                                    ((NavigateCallback) getActivity()).pushFragment(exhibitionFragment, "");
                                }
                            });
                        }
                        if (eggCount == 0 && points / eggPoint > 0) {
                            holdsFlowers.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.VISIBLE);
                            hintEggflower.setText("当前持有鸡蛋不够，继续选择会扣除相应积分");
                            clickCount++;
                            shakeAnim();
                        }
                        if(points / eggPoint == 0){
                            holdsPoints.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (resultToken == donateGifts) {
            // Only a successful result clears the selection and shows the DonateDialog; the
            // dismiss listener, attached through DonateDialog's static dialog field, pops this
            // fragment.
            donateGifts = null;
            if (result.getSuccess()) {
                if (map != null) {
                    map.clear();
                }
                DonateDialog donateDialog = new DonateDialog(getActivity(), type);
                donateDialog.show();
                DonateDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                       ((MainActivityV2) getActivity()).popFragment();
                    }
                });
            } else {
                // Any unsuccessful donation reply shows the insufficient-points toast, whatever
                // the reason in the result.
                Toast.makeText(getActivity(), "积分不足", Toast.LENGTH_LONG).show();
            }
        }

    }


    @Override
    public void onDestroy() {
        // Cancels any request still pending and drops its token before the fragment goes away.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        if (donateGifts != null) {
            donateGifts.cancel();
            donateGifts = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dropping the cached view makes the next onCreateView inflate anew and request the list
        // again.
        if (view != null) {
            view = null;
        }
        if (map != null) {
            // Cleared so selections from the old view are not serialized after the view is
            // rebuilt.
            map.clear();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isMediaEnabled() {
        // Always reports false to InputMediaToggle.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the two views this fragment registered itself on.
        if (v == backSendEggflower) {
            ((MainActivityV2) getActivity()).popFragment();
        } else if (v == sendEggfolwerLayout) {
            int sendCount = 0;
            sendValue = "";
            // Builds the JSON by hand. Example: map {"7"=2, "9"=0} with type 1 gives
            // {"gifts":[{"presenterId":"7","qty":"2"},{"presenterId":"9","qty":"0"}],"t":"1"},
            // with entries in HashMap iteration order.
            sendValue += "{\"gifts\":[";
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                sendValue += "{\"presenterId\":\"" + entry.getKey()
                        + "\",\"qty\":\"" + entry.getValue() + "\"},";
                // The sum counts every entry, zero quantities included, as the total number of
                // gifts being sent.
                sendCount += Integer.parseInt("" + entry.getValue());
            }
            // With at least one entry this drops the comma that follows the last gift object.
            sendValue = sendValue
                    .substring(0, sendValue.length() - 1);
            sendValue += "],\"t\":\"" + type + "\"}";
            // A zero total only shows the add-flowers or add-eggs toast; both branches below also
            // need a non-zero total or one above the held count, so nothing is sent.
            if (sendCount == 0) {
                if (type == 1) {
                    Toast.makeText(getActivity(), "请添加鲜花", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getActivity(), "请添加鸡蛋", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            // The held count is the value from the reply, not the running balance in holdsFlowers.
            int giftCount = 0;
            if (type == 1) {
                giftCount = flowerCount;
            } else if (type == 2) {
                giftCount = eggCount;
            }
            // A non-zero total that fits within the held gifts is submitted directly, without
            // confirmation.
            if ((sendCount == giftCount || sendCount < giftCount) && sendCount != 0) {
                donateGifts(sendValue);
            } else if (sendCount > giftCount) {
                String message;
                // A local copy is taken so the confirm button submits exactly this JSON even if
                // the sendValue field is rebuilt before the user answers.
                String cc = sendValue;
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                if (type == 1) {
                    message = "你一共要送" + sendCount + "朵鲜花，其中"
                            + (sendCount - flowerCount) + "朵鲜花需花费"
                            + (sendCount - flowerCount) * flowerPoint
                            + "积分换取,是否继续？";
                    builder.setMessage(message);
                    builder.setTitle("鲜花不够啦！");
                } else {
                    message = "你一共要扔" + sendCount + "个鸡蛋，其中"
                            + (sendCount - eggCount) + "个鸡蛋需花费"
                            + (sendCount - eggCount) * eggPoint + "积分换取,是否继续？";
                    builder.setMessage(message);
                    builder.setTitle("鸡蛋不够啦！");
                }
                // The positive button submits the copied JSON and the negative button only closes
                // the dialog so the user can change the choice.
                builder.setPositiveButton("必须的",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                donateGifts(cc);
                            }
                        });
                builder.setNegativeButton("重新选择",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
                if ((sendCount - flowerCount) * flowerPoint >= points
                        && (sendCount - flowerCount) * flowerPoint > points) {
                }
            }
        }

    }
    /**
     * A non-static inner adapter, so the row handlers read and write the outer fragment's type,
     * map, prices, balance views and clickCount directly.
     */
    class SendFlowerAdapter extends BaseAdapter implements
            OnOpenListener {
        private List<HashMap<String, Object>> presenterList;

        Context mcContext;
        private List<Presenter> list;
        /**
         * Holds the OnOpenListener that onOpen forwards events to; setEventListener keeps at most
         * one registered.
         */
        private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
        private Presenter presenter = new Presenter();

        private LayoutInflater mInflater;

        /**
         * Starts with an empty list so getCount returns 0 until setData supplies presenters.
         */
        public SendFlowerAdapter(Context context) {
            this.mcContext = context;
            list = new ArrayList<Presenter>();
        }

        /**
         * A null list keeps the current one. The second argument is not read; the outer maxValue
         * drives the crowns.
         */
        public void setData(List<Presenter> mList, int d) {
            if (mList != null) {
                this.list = mList;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not stay with a presenter if the list order
            // changes.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Views are looked up only when a row is first inflated; recycled rows get their
            // ViewHolder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mcContext).inflate(
                        R.layout.send_flower_listview_item, null);
                holder = new ViewHolder();
                holder.zhiChiRenHeaderView = (ImageView) convertView
                        .findViewById(R.id.zhuchiren_imageview);
                holder.ZhuChiRenName = (TextView) convertView
                        .findViewById(R.id.zhuchiren_name);
                holder.ZhuChiRenFlowerNumber = (TextView) convertView
                        .findViewById(R.id.zhuchiren_flower_number);
                holder.btn_minus_eggflowe = (ImageView) convertView
                        .findViewById(R.id.btn_minus_eggflowe);
                holder.btn_plus_eggflower = (ImageView) convertView
                        .findViewById(R.id.btn_plus_eggflower);
                holder.eggflower_number = (TextView) convertView
                        .findViewById(R.id.eggflower_number);
                holder.flowerEggTextView = (TextView) convertView
                        .findViewById(R.id.flower_egg_textview);
                holder.crownonhead = (ImageView) convertView
                        .findViewById(R.id.crownonhead);
                holder.plusMinusRelativelayout = (RelativeLayout)convertView
                        .findViewById(R.id.plus_minus_relativelayout);

                // Presenter names are limited by MaxLengthFilter(16).
                InputFilter[] contentFilters = new InputFilter[] { new MaxLengthFilter(16) };
                holder.ZhuChiRenName.setFilters(contentFilters);

                //加减号区域所占宽度
                int totalWidth = 0;
                //加号按钮的宽度
                int btnWidth = holder.btn_plus_eggflower.getLayoutParams().width;
                //获取数字的宽度属性
                TextPaint textPaint = holder.eggflower_number.getPaint();
                float textPaintWidth = textPaint.measureText("0");
                if(type == 1){
                    // Held flowers plus how many the points can buy, as of the reply; it reads the
                    // reply object, which is set before any row exists.
                    int flowerNum = ZhuchirenFlower.getFlowerCount() + ZhuchirenFlower.getPoints()/ZhuchirenFlower.getFlowerPoint();
                    int flowerWidth = (int)(String.valueOf(flowerNum).length() * textPaintWidth);
                    totalWidth = flowerWidth + btnWidth*2;
                }else if(type == 2){
                    int eggWidth = (int)(String.valueOf(ZhuchirenFlower.getEggCount() + ZhuchirenFlower.getPoints()/ZhuchirenFlower.getEggPoint()).length() * textPaintWidth);
                    totalWidth = eggWidth + btnWidth*2;
                }
                ViewGroup.LayoutParams lp = holder.plusMinusRelativelayout.getLayoutParams();
                lp.width = totalWidth;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text is reset on every call because recycled rows still show the previous
            // presenter's values.
            holder.ZhuChiRenName.setText(list.get(position).getName());
            try {
                // A null or empty image path shows the default picture; otherwise a 400x400
                // variant is loaded through ImageLoader. Exceptions here are printed and the row
                // is still returned.
                if ((list.get(position).getImgPath() == null) || (list.get(position).getImgPath().equalsIgnoreCase(""))){
                    holder.zhiChiRenHeaderView.setImageResource(R.mipmap.pic_default_eggflower);
                } else {
                    String avatar = AvatarUrl.avatarUrlBuild(
                            list.get(position).getImgPath(), 400, 400, 70, "");
                    ImageLoader.getInstance().displayImage(avatar,
                            holder.zhiChiRenHeaderView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type == 1) {
                holder.flowerEggTextView.setText("鲜花:");
                holder.ZhuChiRenFlowerNumber.setText(list.get(position)
                        .getFlowerCount() + "");
                holder.crownonhead.setImageResource(R.mipmap.icon_crownonhead_eggflower);
            } else if (type == 2) {
                holder.flowerEggTextView.setText("鸡蛋:");
                holder.ZhuChiRenFlowerNumber.setText(list.get(position)
                        .getEggCount() + "");
                holder.crownonhead.setImageResource(R.mipmap.icon_eggonhead_eggflower);
            }

            // The count comes from the model, not the view, so each recycled row shows its own
            // presenter's pending count.
            holder.eggflower_number.setText(list.get(position)
                    .getWillSendCount() + "");

            // 设置减号的透明度
            if (list.get(position).getWillSendCount() == 0) {
                // ImageView.setAlpha(int) takes 0 to 255; 100 dims the minus button when there is
                // nothing left to remove.
                holder.btn_minus_eggflowe.setAlpha(100);
            } else {
                holder.btn_minus_eggflowe.setAlpha(255);
            }

            //判断是否最大值显示皇冠图片
            if(list.size()>1){
                if(maxValue == 0){
                    holder.crownonhead.setVisibility(View.INVISIBLE);
                }else{
                    if (list.get(position).isMaxValue()) {
                        holder.crownonhead.setVisibility(View.VISIBLE);
                    } else {
                        holder.crownonhead.setVisibility(View.INVISIBLE);
                    }
                }
            }else{
                if(type == 1){
                    if(list.get(position).getFlowerCount() == 0){
                        holder.crownonhead.setVisibility(View.INVISIBLE);
                    }else{
                        holder.crownonhead.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(list.get(position).getEggCount() == 0){
                        holder.crownonhead.setVisibility(View.INVISIBLE);
                    }else{
                        holder.crownonhead.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 减少一个鲜花或鸡蛋
            final ViewHolder finalHolder = holder;
            final TextView text = holder.eggflower_number;
            final ImageView btn_minus_eggflowe = holder.btn_minus_eggflowe;
            String str = text.getText().toString();
            int ss = Integer.parseInt(str);
            if (ss == 0) {
                holder.btn_minus_eggflowe.setAlpha(100);
            }
            // Each minus click undoes one plus click. The presenter's count drops by one, never
            // below zero, and one gift or one price's worth of points goes back to the balance
            // views.
            holder.btn_minus_eggflowe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        String str = text.getText().toString();
                        int ss = Integer.parseInt(str);
                        --ss;

                        // At zero the click changes nothing, so the balances cannot be refunded
                        // past what was taken.
                        if (ss >= 0) {
                            if (ss == 0) {
                                finalHolder.btn_minus_eggflowe
                                .setAlpha(100);
                            }
                            list.get(position).setWillSendCount(ss);
                            text.setText(ss + "");
                            // The map entry is rewritten even when it reaches 0, so the presenter
                            // stays in the JSON with qty "0".
                            map.put(list.get(position).getPresenterId() + "",
                                    Integer.parseInt(text.getText().toString()));
                            // The balances are read back from the text views, which hold the
                            // running totals left by earlier plus and minus clicks.
                            int leftCount = Integer.parseInt(holdsFlowers.getText()
                                    .toString());
                            int leftPoint = Integer.parseInt(holdsPoints.getText()
                                    .toString());
                            int sendCount = 0;
                            Iterator iter = map.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                sendCount += Integer
                                        .parseInt("" + entry.getValue());
                            }
                            // Refund order: while points are below the original value, points are
                            // given back first; only once points are back at orignalPoint are held
                            // flowers given back. Example: 2 flowers, 30 points, price 10, three
                            // plus clicks leave 0 flowers and 20 points. Minus gives 30 points,
                            // then 1 flower, then 2 flowers.
                            if (leftCount == 0 && leftPoint == 0) {
                                clickCount++;
                                if (clickCount == 1){
                                    shakeAnim();
                                }
                                leftPoint += flowerPoint;
                                holdsPoints.setText("" + leftPoint);
                                holdsPoints.setTextColor(Color.WHITE);
                                hintEggflower.setVisibility(View.VISIBLE);
                                hintEggflower.setText("当前持有鲜花不够，继续选择会扣除相应积分");
                            } else if (leftCount == 0 && leftPoint > 0 && leftPoint != orignalPoint) {
                                leftPoint += flowerPoint;
                                holdsPoints.setText("" + leftPoint);
                                if (leftPoint / flowerPoint == 0) {
                                    holdsPoints.setTextColor(Color.RED);
                                } else {
                                    clickCount++;
                                    if (clickCount == 1){
                                        shakeAnim();
                                    }
                                    int nextPoint = leftPoint + flowerPoint;
                                    holdsPoints.setTextColor(Color.WHITE);
                                    hintEggflower.setVisibility(View.VISIBLE);
                                    hintEggflower.setText("当前持有鲜花不够，继续选择会扣除相应积分");
                                }
                            } else if (leftPoint == orignalPoint && leftCount == 0) {
                                holdsFlowers.setTextColor(Color.WHITE);
                                ++leftCount;
                                holdsFlowers.setText("" + leftCount);
                                hintEggflower.setVisibility(View.GONE);
                            } else if (leftCount != 0) {
                                hintEggflower.setVisibility(View.GONE);
                                ++leftCount;
                                holdsFlowers.setText("" + leftCount);
                            }

                        }
                    } else if (type == 2) {
                        String str = text.getText().toString();
                        int ss = Integer.parseInt(str);
                        --ss;

                        if (ss >= 0) {
                            if (ss == 0) {
                                finalHolder.btn_minus_eggflowe
                                .setAlpha(100);
                            }
                            list.get(position).setWillSendCount(ss);
                            text.setText(ss + "");
                            map.put(list.get(position).getPresenterId() + "",
                                    Integer.parseInt(text.getText().toString()));

                            int leftCount = Integer.parseInt(holdsFlowers.getText()
                                    .toString());
                            int leftPoint = Integer.parseInt(holdsPoints.getText()
                                    .toString());
                            int sendCount = 0;
                            Iterator iter = map.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                sendCount += Integer
                                        .parseInt("" + entry.getValue());
                            }
                            if (leftCount == 0 && leftPoint == 0) {
                                clickCount++;
                                if (clickCount == 1){
                                    shakeAnim();
                                }
                                leftPoint += eggPoint;
                                holdsPoints.setText("" + leftPoint);
                                holdsPoints.setTextColor(Color.WHITE);
                                hintEggflower.setVisibility(View.VISIBLE);
                                hintEggflower.setText("当前持有鸡蛋不够，继续选择会扣除相应积分");
                            } else if (leftCount == 0 && leftPoint > 0 && leftPoint != orignalPoint) {
                                leftPoint += eggPoint;
                                holdsPoints.setText("" + leftPoint);
                                if (leftPoint / eggPoint == 0) {
                                    holdsPoints.setTextColor(Color.RED);
                                } else {
                                    clickCount++;
                                    if (clickCount == 1) {
                                        shakeAnim();
                                    }
                                    holdsPoints.setTextColor(Color.WHITE);
                                    hintEggflower.setVisibility(View.VISIBLE);
                                    hintEggflower.setText("当前持有鸡蛋不够，继续选择会扣除相应积分");
                                }
                            } else if (leftPoint == orignalPoint && leftCount == 0) {
                                holdsFlowers.setTextColor(Color.WHITE);
                                ++leftCount;
                                holdsFlowers.setText("" + leftCount);

                                hintEggflower.setVisibility(View.GONE);
                            } else if (leftCount != 0) {

                                hintEggflower.setVisibility(View.GONE);
                                ++leftCount;
                                holdsFlowers.setText("" + leftCount);
                            }
                        }
                    }

                }
            });

            // 增加一个鲜花或鸡蛋
            holder.btn_plus_eggflower.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        String str = text.getText().toString();
                        int ss = Integer.parseInt(str);

                        int leftPoint = Integer.parseInt(holdsPoints.getText()
                                .toString());
                        int sendCount = 0;
                        Iterator iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            sendCount += Integer
                                    .parseInt("" + entry.getValue());
                        }
                        int leftCount = Integer.parseInt(holdsFlowers.getText()
                                .toString());
                        // The held-count text is decremented first, and the sign of the result
                        // picks the case: positive means flowers remain, zero means the last held
                        // one was used, negative means none were held.
                        --leftCount;
                        if (leftCount > 0) {
                            holdsFlowers.setText("" + leftCount);
                            ++ss;
                        }
                        // The last held flower is used: the count shows a red 0, and the warning
                        // appears only if points can still buy more.
                        if (leftCount == 0) {
                                if (leftPoint / flowerPoint > 0) {
                                    clickCount++;
                                    if (clickCount == 1) {
                                        shakeAnim();
                                    }
                                    hintEggflower.setVisibility(View.VISIBLE);
                                    hintEggflower.setText("当前持有鲜花不够，继续选择会扣除相应积分");
                                }
                                holdsFlowers.setTextColor(Color.RED);
                                holdsFlowers.setText("0");
                                ++ss;
                                list.get(position).setWillSendCount(ss);
                        }
                        // No held flower, so one price is taken from the points. Example: 25
                        // points at 10 leaves 15 and the pick goes through. 5 points gives -5,
                        // which opens the earn-points dialog and returns before anything is
                        // written.
                        if (leftCount < 0) {
                            clickCount++;
                            if (clickCount == 1) {
                                shakeAnim();
                            }
                            holdsFlowers.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.VISIBLE);
                            hintEggflower.setText("当前持有鲜花不够，继续选择会扣除相应积分");
                            holdsFlowers.setText("0");
                            leftPoint = leftPoint - flowerPoint;
                            if (leftPoint > 0 && leftPoint / flowerPoint == 0) {
                                hintEggflower.setVisibility(View.GONE);
                                holdsPoints.setTextColor(Color.RED);
                            } else if (leftPoint / flowerPoint > 0) {
                                hintEggflower.setVisibility(View.VISIBLE);
                                holdsPoints.setTextColor(Color.WHITE);
                            }
                            // Points exactly used up: the pick is accepted and the points balance
                            // shows a red 0.
                            if (leftPoint == 0) {
                                holdsPoints.setTextColor(Color.RED);
                                holdsPoints.setText("0");
                                hintEggflower.setVisibility(View.GONE);
                                ++ss;
                            } else if (leftPoint > 0) {
                                ++ss;
                                list.get(position).setWillSendCount(ss);
                                text.setText(ss + "");
                                holdsPoints.setText("" + leftPoint);
                            } else if (leftPoint < 0) {
                                hintEggflower.setVisibility(View.GONE);
                                dialog("狗尾巴草都没得送啦，快去赚积分吧～",
                                        "鲜花不够啦！", "重新选择", "去赚积分");
                                return;
                            }
                        }
                        // The result is written to the model, the row text and the map together,
                        // so getView, the minus handler and onClick all see the same count.
                        if (ss == 0) {
                            finalHolder.btn_minus_eggflowe
                                    .setAlpha(100);
                        } else {
                            finalHolder.btn_minus_eggflowe
                                    .setAlpha(255);
                        }
                        list.get(position).setWillSendCount(ss);
                        text.setText(ss + "");
                        map.put(list.get(position).getPresenterId() + "",
                                Integer.parseInt(text.getText().toString()));
                    } else if (type == 2) {
                        // Same steps as the flower branch with egg count and egg price; the points
                        // checks come in a different order but lead to the same results.
                        String str = text.getText().toString();
                        int ss = Integer.parseInt(str);
                        int leftPoint = Integer.parseInt(holdsPoints.getText()
                                .toString());
                        int sendCount = 0;
                        Iterator iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            sendCount += Integer
                                    .parseInt("" + entry.getValue());
                        }
                        int leftCount = Integer.parseInt(holdsFlowers.getText()
                                .toString());
                        --leftCount;

                        if (leftCount > 0) {
                            holdsFlowers.setText("" + leftCount);
                            ++ss;
                        }
                        if (leftCount == 0) {
                            if (leftPoint / eggPoint > 0) {
                                clickCount++;
                                if (clickCount == 1) {
                                    shakeAnim();
                                }
                                hintEggflower.setVisibility(View.VISIBLE);
                                hintEggflower.setText("当前持有鸡蛋不够，继续选择会扣除相应积分");
                            }
                            holdsFlowers.setTextColor(Color.RED);
                            // leftCount is 0 in this branch, so this writes "0" just like the
                            // flower branch.
                            holdsFlowers.setText("" + leftCount);
                            ++ss;
                            list.get(position).setWillSendCount(ss);
                        }
                        if (leftCount < 0) {
                            clickCount++;
                            if (clickCount == 1) {
                                shakeAnim();
                            }
                            holdsFlowers.setTextColor(Color.RED);
                            hintEggflower.setVisibility(View.VISIBLE);
                            hintEggflower.setText("当前持有鸡蛋不够，继续选择会扣除相应积分");
                            holdsFlowers.setText("0");
                            leftPoint = leftPoint - eggPoint;
                            if (leftPoint > 0 && leftPoint / eggPoint == 0) {
                                hintEggflower.setVisibility(View.GONE);
                                holdsPoints.setTextColor(Color.RED);
                            } else if (leftPoint / eggPoint > 0) {
                                hintEggflower.setVisibility(View.VISIBLE);
                                holdsPoints.setTextColor(Color.WHITE);
                            }
                            if (leftPoint < 0) {
                                hintEggflower.setVisibility(View.GONE);
                                dialog("弹尽粮绝啦，快去赚积分吧～",
                                        "鸡蛋不够啦！", "重新选择", "去赚积分");
                                return;
                            } else if (leftPoint == 0) {
                                holdsPoints.setTextColor(Color.RED);
                                holdsPoints.setText("0");
                                hintEggflower.setVisibility(View.GONE);
                                ++ss;
                            } else if (leftPoint > 0) {
                                ++ss;
                                list.get(position).setWillSendCount(ss);
                                text.setText(ss + "");
                                holdsPoints.setText("" + leftPoint);
                            }
                        }
                        if (ss == 0) {
                            finalHolder.btn_minus_eggflowe
                                    .setAlpha(100);
                        } else {
                            finalHolder.btn_minus_eggflowe.setAlpha(255);
                        }
                        list.get(position).setWillSendCount(ss);
                        text.setText(ss + "");
                        map.put(list.get(position).getPresenterId() + "",
                                Integer.parseInt(text.getText().toString()));

                    }
                }
            });

            holder.zhiChiRenHeaderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Iterator iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                    }
                }
            });

            return convertView;
        }

        /**
         * The right-hand label gets the positive button, which opens ExhibitionFragment with the
         * earn-points link. The left-hand label only dismisses. The host activity must implement
         * NavigateCallback or the cast throws ClassCastException.
         */
        public void dialog(String message, String title, String leftBitton,
                           String rightBitton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButton(rightBitton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
                            Bundle args = new Bundle();
                            args.putString("link", h5Link == null ? "" : h5Link);
                            exhibitionFragment.setArguments(args);
                            ((NavigateCallback) getActivity())
                                    .pushFragment(exhibitionFragment, "");
                        }
                    });
            builder.setNegativeButton(leftBitton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }

        /**
         * All earlier listeners are removed first, so only the listener passed last receives
         * forwarded events.
         */
        public void setEventListener(OnOpenListener listener) {
            this.listener.removeAllEventListener();
            this.listener.addEventListener(listener);
        }

        @Override
        public void onOpen(OpenEvent event) {
            listener.dispatchEvent("onOpen", new OpenEvent(this, event
                    .getType(), event.getId(), event.getData()));
        }

        /**
         * Row views looked up once per inflation and kept in the row's tag for reuse.
         */
        class ViewHolder {
            public ImageView zhiChiRenHeaderView;
            public TextView ZhuChiRenName;
            public TextView ZhuChiRenFlowerNumber;
            public ImageView btn_minus_eggflowe;
            public ImageView btn_plus_eggflower;
            public TextView eggflower_number;
            public TextView flowerEggTextView;
            public ImageView crownonhead;
            public RelativeLayout plusMinusRelativelayout;
        }
    }

}
