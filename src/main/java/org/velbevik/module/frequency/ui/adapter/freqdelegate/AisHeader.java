/*
 * Draws the header row of a channel page from an LcTopic that carries a FrequencyTop. convert
 * fills in a program carousel, the audio and program-list tiles, a rotating product line and a
 * rotating announcement line, and sends taps to the shared adapter listener. The two text
 * switchers are kept in fields so that unbind can stop their auto-scroll, both before a new bind
 * and when the adapter tears down. With more than one program, the carousel starts near the
 * current program and uses GalleryTransformer2 to shrink, fade and lower the side cards.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.frequency.bean.Announcement;
import com.example.ajhttp.retrofit.module.frequency.bean.FrequencyTop;
import com.example.ajhttp.retrofit.module.frequency.bean.ProductInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;
import org.velbevik.module.frequency.ui.view.MyTextSwitcher;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.viewpager.PageAdapterDecorator;
import org.velbevik.widget.viewpager.SimplePageAdapter;

public class AisHeader extends ZisDefault {
    private TextView mTvFrequencyTitle;
    private MyTextSwitcher mMtsProducts;
    private MyTextSwitcher mMtsAnnouncements;

    public AisHeader(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_header;
    }

    @Override
    public boolean isForViewType(LcTopic item, int position) {
        // Only rows whose FrequencyTop is set are drawn by this delegate.
        return null != item.getFrequencyTop() ;
    }

    @Override
    public void convert(ViewHolder holder, final LcTopic item, int position) {
        // Stops the switchers left running by an earlier bind before this bind starts new ones.
        super.convert(holder, item, position);
        unbind();

        final FrequencyTop frequencyTop = item.getFrequencyTop();

        //节目
        setPrograms(holder, frequencyTop.getPrograms());
        //顶部标题
        mTvFrequencyTitle = holder.getView(R.id.tv_frequency_title);

        //直播 or 音频
        holder.setOnClickListener(R.id.rl_audio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    mAdapterListener.onAdapterClickAudio();
                }
            }
        });
        //节目单
        holder.setOnClickListener(R.id.rl_program_form, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    mAdapterListener.onAdapterClickProgramForm();
                }
            }
        });
        AImageView aivAudio = holder.getView(R.id.aiv_audio);
        aivAudio.setImageUrl(frequencyTop.getAudioImg(), 300, 100, "webp");

        AImageView aivProgramForm = holder.getView(R.id.aiv_program_form);
        aivProgramForm.setImageUrl(frequencyTop.getProgramListImg(), 300, 100, "webp");

        //商品
        if (ListUtil.exist(frequencyTop.getProducts()) && !StringUtils.isEmptyData(frequencyTop.getProductImg())) {
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < frequencyTop.getProducts().size(); i++) {
                strings.add(frequencyTop.getProducts().get(i).getProductName());
            }
            mMtsProducts = (MyTextSwitcher) holder.getView(R.id.mts_products);
            // The switcher rotates through the product names in list order, restarting with each
            // bind.
            mMtsProducts.startAutoScroll(strings, 10 * 1000);
            mMtsProducts.setOnClickListener(new MyTextSwitcher.OnClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (mAdapterListener != null) {
                        mAdapterListener.onAdapterClickProduct();
                    }
                }
            });
            AImageView aviMiStore = (AImageView) holder.getView(R.id.aiv_mi_store);
            aviMiStore.setImageUrl(frequencyTop.getProductImg(), 300, 100, "webp");
            holder.setOnClickListener(R.id.ll_mi_store, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        mAdapterListener.onAdapterClickProduct();
                    }
                }
            });
            holder.setVisible(R.id.ll_mi_store, true);
        } else {
            holder.setVisible(R.id.ll_mi_store, false);

        }
        //公告
        if (ListUtil.exist(frequencyTop.getChannelInfo().getAnnouncementList())) {
            ArrayList<String> strings = new ArrayList<>();
            for (int i = 0; i < frequencyTop.getChannelInfo().getAnnouncementList().size(); i++) {
                strings.add(frequencyTop.getChannelInfo().getAnnouncementList().get(i).getSubject());
            }
            mMtsAnnouncements = (MyTextSwitcher) holder.getView(R.id.mts_announcements);
            mMtsAnnouncements.setParams(true, 2);
            mMtsAnnouncements.startAutoScroll(strings, 10 * 1000);
            mMtsAnnouncements.setOnClickListener(new MyTextSwitcher.OnClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (mAdapterListener != null) {
                        // The position reported is the index of the subject being shown, which
                        // matches the announcement list because the strings were built in the same
                        // order.
                        mAdapterListener.onAdapterClickAnnouncement(position);
                    }
                }
            });
            // A tap on the strip itself goes to the all-announcements callback, while a tap on a
            // single line reports its index.
            holder.setOnClickListener(R.id.ll_announce, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        mAdapterListener.onAdapterClickAnnouncementMore();
                    }
                }
            });
            holder.setVisible(R.id.ll_announce, true);
        } else {
            holder.setVisible(R.id.ll_announce, false);
        }
    }

    public void unbind() {
        if(mMtsProducts != null) {
            mMtsProducts.stopAutoScroll();
        }
        if(mMtsAnnouncements != null) {
            mMtsAnnouncements.stopAutoScroll();
        }
    }

    public TextView getTvFrequencyTitle() {
        return mTvFrequencyTitle;
    }

    /**
     * Lays out the program carousel and fills it with one card per program, or hides it when the
     * list is null or empty.
     */
    private void setPrograms(ViewHolder holder, final ArrayList<Program> data) {
        ViewPager viewPager = holder.getView(R.id.view_pager);

        //设置父布局的margin
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(margin, margin, margin, margin);
        // Replaces the row's layout params on every bind, so the whole header gets equal margins
        // of one x_10_00 unit.
        holder.getConvertView().setLayoutParams(marginLayoutParams);

        //设置ViewPager的marign
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        // Centres the pager at an x_170_00 width; for example, a 1080 px screen and a 510 px
        // dimension give 285 px on each side.
        int marginLeft = (ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_170_00)) / 2;
        // The vertical margins scale the base margin, so with 30 px the top is 27 and the bottom
        // is 34, because the cast truncates 34.8.
        p.setMargins(marginLeft, (int) (margin * 0.9), marginLeft, (int) (margin * 1.16));
        p.height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_192_00);

        if (ListUtil.exist(data)) {
            // Each page is a CardView whose corner radius and side padding share one dimension,
            // with a taller dimension used for top and bottom padding.
            SimplePageAdapter programAdapter = new SimplePageAdapter<Program>(mContext, R.layout.item_frequency_program, data) {
                @Override
                public void convert(View convertView, final Program item) {
                    int radius = AisHeader.this.mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
                    int pt = AisHeader.this.mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
                    CardView programCard = (CardView) convertView;
                    programCard.setContentPadding(radius, pt, radius, pt);
                    programCard.setRadius(radius);
                    //内容
                    int widht = AisHeader.this.mContext.getResources().getDimensionPixelOffset(R.dimen.x_100_00);
                    AImageView aImageView = (AImageView) convertView.findViewById(R.id.aiv);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widht, widht);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    aImageView.setLayoutParams(lp);

                    aImageView.setImageUrl(item.getImgPath(), 1000, 100, "webp");
                    aImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            if (mAdapterListener != null) {
                                mAdapterListener.onAdapterClickProgram(item);
                            }
                        }
                    });

                    TextView tv_program_name = (TextView) convertView.findViewById(R.id.tv_program_name);
                    tv_program_name.setText(item.getName());
                    TextView tv_program_presenter = (TextView) convertView.findViewById(R.id.tv_program_presenter);
                    // The presenter name is shown behind a fixed label prefix.
                    tv_program_presenter.setText("主播：" + item.getPresenter());
                    ATextView atv_program_schedule = (ATextView) convertView.findViewById(R.id.atv_program_schedule);
                    if (item.isLive()) {
                        // Live programs get a marker after the schedule, which is also passed
                        // separately together with the standard_1 colour.
                        atv_program_schedule.setText(item.getSchedule() + "  直播中", "直播中", R.color.standard_1);
                    } else {
                        atv_program_schedule.setText(item.getSchedule());
                    }
                }
            };
            // Only carousels with more than one program get the decorator, the gallery transformer
            // and the computed start page.
            if (data.size() > 1) {
                viewPager.setPageTransformer(true, new GalleryTransformer2());
                FragmentViewPagerAgent.setAdapter(viewPager, new PageAdapterDecorator(programAdapter));
                // setAdapter records the pager and adapter, and the pop calls hand them back for
                // the real setAdapter call, so these two statements must stay together and in this
                // order.
                FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
                // Keeps three pages alive on each side of the current one, so the transformed side
                // cards stay built while swiping.
                viewPager.setOffscreenPageLimit(3);
                // If no program matches below, this value is used, which equals an offset of one
                // full cycle.
                int currentItem = data.size();
                for (int i = 0; i < data.size(); i++) {
                    Program program = data.get(i);
                    if (program == null) {
                        continue;
                    }
                    // The start time is the text before the first dash of the schedule; split
                    // returns an empty array only when the schedule is made of dashes alone, and
                    // then 00:00 is used.
                    String[] strings = program.getSchedule().split("-");
                    String currentItemTime = "00:00";
                    if (strings.length > 0) {
                        currentItemTime = strings[0];
                    }
                    // The loop stops at the first non-null program that is live or for which
                    // isNowLaterThanHHmm holds for its start time.
                    if (program.isLive() || TimeUtils.isNowLaterThanHHmm(currentItemTime)) {
                        currentItem = i;
                        break;
                    }
                }
                // Starts data.size() * 100 pages in, plus the chosen offset; with 5 programs and
                // offset 2 this is page 502, or 505 when nothing matched.
                viewPager.setCurrentItem(data.size() * 100 + currentItem);
            } else {
                // A single program gets the plain adapter, with no transformer and no start
                // offset.
                FragmentViewPagerAgent.setAdapter(viewPager, programAdapter);
                FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
            }
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Shrinks, fades and lowers pages according to how far they are from the centre page.
     */
    class GalleryTransformer2 implements ViewPager.PageTransformer {
        private float baseElevation = mContext.getResources().getDimensionPixelOffset(R.dimen.x_5_00);
        /**
         * Holds the last positive pivotY seen, so a card whose pivot is still zero takes the one
         * used by the current card.
         */
        private float mOldPivotY;

        @Override
        public void transformPage(@NonNull View view, float position) {
            // At position 0 alpha and scale are 1, at plus or minus 1 they are 0.8, and at plus or
            // minus 2 they are 0.6.
            float alpha = 1f - Math.abs(position) * 0.2f;//1 to 0.8
            float scale = 1 - Math.abs(position) * 0.2f;

            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(alpha);

            if (view.getPivotY() > 0) {
                //当前卡片
                mOldPivotY = view.getPivotY();
            } else {
                //需要滚动的卡片（手指触发时）
                view.setPivotY(mOldPivotY);
            }
            float a = 1f - position;
            float b = position > 0 ? 1f : -1f;
            // The pivot moves outside the card for side pages; for a width w it is 0.875w at
            // position 0, -0.375w at position 1 and 1.375w at position -1.
            float pivotX = (a - b * 0.75f) * view.getWidth() * 0.5f;
            view.setPivotX(pivotX);

            CardView cardView = (CardView) view;
            // Elevation follows scale, so a card at position 1 with a 10 px base gets 8 px.
            cardView.setCardElevation(baseElevation * scale);
        }
    }
}
