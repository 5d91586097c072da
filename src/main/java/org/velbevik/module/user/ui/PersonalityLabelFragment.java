/*
 * Lets the user select preset personality tags in an upper grid and manage custom tags in a lower
 * grid, then saves both sets in one request. initTags loads both lists from the current user in
 * UserCenter and hands them to two PersonalTagAdapter instances. The add dialog and the long-press
 * delete dialog change the custom list. The save button joins the names into comma-ended strings
 * for a "change_user_detail" call. onRecvResult matches the reply against pendingToken; on success
 * it notifies the caller through the "label" ResultReceiver and closes the fragment.
 */
package org.velbevik.module.user.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.view.AEditText;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.user.bean.UserTagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.user.ui.adapter.PersonalTagAdapter;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

public class PersonalityLabelFragment extends BaseFragment implements
    View.OnClickListener,
    OnRecvResultListener,
    PersonalTagAdapter.onPersonalTagClick {

  @Bind(R.id.common_second_right_button)
  TextView addTagTextView;

  @Bind(R.id.common_right_button)
  TextView complete;

  @Bind(R.id.tag_vessel_one)
  RecyclerView tag_vessel;

  @Bind(R.id.tag_vessel_two)
  RecyclerView tag_vessel_two;

  @Bind(R.id.textView1)
  TextView textView1;

  private static String COMPLETE = "保存";

  private static String ADD = "添加";

  public int com_2;

  private PersonalTagAdapter tagsAdapter;
  private PersonalTagAdapter myTagsAdapter;

  private ArrayList<UserTagItem> tagsData; // 上部标签列表数据
  private ArrayList<UserTagItem> myTagsData; // 下部自定义标签列表数据

  private View view;
  /**
   * Callback from the opening screen, read from the "label" argument; it is sent code 5 after a
   * successful save.
   */
  private ResultReceiver labelReceiver;
  /**
   * Token of the save request in flight; a result carrying any other token is ignored, and this
   * one is cancelled in onDestroy.
   */
  private ResultToken pendingToken;
  private NiftyDialogBuilder mDialogBuilder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Arguments must have been set before onCreate, or getArguments() returns null and this line
    // throws.
    labelReceiver = getArguments().getParcelable("label");
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FragmentAgent.pushOnCreateViewStackFragment(this);
    FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
    FragmentAgent.pushOnCreateViewStackViewGroup(container);
    FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
    // Inflation, binding and setup run only on the first call. Later calls return the cached view,
    // so selections and custom tags made here survive the view being recreated.
    if (view == null) {
      InflateAgent.beginInflate(inflater, R.layout.personal, null);
      view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
      ButterKnife.bind(this, view);
      addTagTextView.setVisibility(View.VISIBLE);
      addTagTextView.setText(ADD);
      complete.setVisibility(View.VISIBLE);
      complete.setText(COMPLETE);
      initTags();
      // 当自定义标签初始化无数据时，隐藏textView1
      if (myTagsData == null || myTagsData.isEmpty()) {
        textView1.setVisibility(View.GONE);
      }
    }
    return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
  }

  @Override
  public void onDestroyView() {
    // A View can have only one parent, so the cached view is detached here to let the next
    // onCreateView hand it to a new container.
    if (view.getParent() != null)
      ((ViewGroup) view.getParent()).removeView(view);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Dropping the cached view makes a re-created fragment inflate afresh; any unfinished save is
    // cancelled and the bound fields are cleared.
    view = null;
    if (pendingToken != null) {
      pendingToken.cancel();
      pendingToken = null;
    }
    ButterKnife.unbind(this);
    super.onDestroy();
  }

  private void initTags() {
    tagsData = UserCenter.getInstance().getSimpleUser().getOrginTagList();
    myTagsData = UserCenter.getInstance().getSimpleUser().getMyTagList();
    // Both grids have four columns. A tag measuring 8 or more by StringUtils.getStringByte spans 2
    // of the 4, so at most two such tags share a row; shorter tags take 1 each.
    GridLayoutManager manager = new GridLayoutManager(mContext, 4);
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // 标签字节数不小于8时占两格，否则占一格
        return StringUtils.getStringByte(tagsData.get(position).getTagName()) >= 8 ? 2 : 1;
      }
    });

    GridLayoutManager manager_two = new GridLayoutManager(mContext, 4);
    manager_two.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // 标签字节数不小于8时占两格，否则占一格
        return StringUtils.getStringByte(myTagsData.get(position).getTagName()) >= 8 ? 2 : 1;
      }
    });

    tag_vessel.setLayoutManager(manager);
    tag_vessel_two.setLayoutManager(manager_two);

    // The last constructor argument is 0 for the upper preset grid and 1 for the lower custom
    // grid; this fragment receives the clicks and long presses from both.
    tagsAdapter = new PersonalTagAdapter(mContext, this, 0);
    tag_vessel.setAdapter(tagsAdapter);
    tagsAdapter.setData(tagsData);

    myTagsAdapter = new PersonalTagAdapter(mContext, this, 1);
    tag_vessel_two.setAdapter(myTagsAdapter);
    myTagsAdapter.setData(myTagsData);
  }

  @Override
  public void onRecvResult(Result<?> result, ResultToken resultToken) {
    // Pressing Save twice overwrites pendingToken, so only the second reply is handled and the
    // first is dropped here.
    if (resultToken == pendingToken) {
      pendingToken = null;
      if (!result.getSuccess()) {
        ToastUtil.showToast(getActivity(), (result.hasMessage() ? result.getMessage() : "修改个人标签失败"));
      } else {
        // The "point" meta entry is cast and shown inside a try block, so a failure there only
        // prints a stack trace and the caller is still notified and the screen still closes.
        try {
          Point point = (Point) result.getMeta().get("point");
          MyDialogUtil.pointToast(getActivity(), point);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // tag页面修改数据后需要通知上一页面更新
        if (labelReceiver != null) {
          labelReceiver.send(5, null);
        }
        popFragment();
      }
    }
  }

  @OnClick({R.id.common_back, R.id.common_right_button, R.id.common_second_right_button})
  public void onClick(View view) {
    ClickAgent.onClick(this, view);
    switch (view.getId()) {
      case R.id.common_back:
        popFragment();
        break;

      case R.id.common_second_right_button:
        addTagDialog();
        break;

      case R.id.common_right_button:
        // Only preset tags marked selected are sent, each followed by a comma. For example,
        // selecting "A" and "B" gives "A,B,", and selecting none gives an empty string.
        StringBuilder tagBuilder = new StringBuilder();
        for (int i = 0; i < tagsData.size(); i++) {
          if (tagsData.get(i).isSelected()) {
            tagBuilder.append(tagsData.get(i).getTagName());
            tagBuilder.append(",");
          }
        }
        StringBuilder myBuilder = new StringBuilder();
        // Every custom tag is sent in the same comma-ended form, read from the adapter's list
        // rather than from myTagsData.
        for (int i = 0; i < myTagsAdapter.getDatas().size(); i++) {
          myBuilder.append(myTagsAdapter.getDatas().get(i).getTagName());
          myBuilder.append(",");
        }

        Map<String, Object> param = new HashMap<>();
        param.put("t", "ut");
        param.put("ot", tagBuilder.toString());
        param.put("ut", myBuilder.toString());
        pendingToken = DataManager.getInstance().getData("change_user_detail",
            this, param);
        break;
    }
  }

  /**
   * 上部已有标签监听
   */
  @Override
  public void onClick(UserTagItem tagItem) {
    tagsAdapter.notifyDataSetChanged();
  }

  /**
   * 下部自定义标签长按监听
   */
  @Override
  public void onLongClick(final UserTagItem tagItem) {
    final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
    // The dialog is shown first; only then is its window centred, sized to 80% of ScreenSize.width
    // and given the delete layout that the lookups below search.
    dlg.show();
    dlg.getWindow().setGravity(Gravity.CENTER);
    dlg.getWindow().setLayout((int)(ScreenSize.width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    dlg.getWindow().setContentView(R.layout.setting_delete_tags_dialg);
    TextView delete_tag_dialg_content = (TextView)dlg.findViewById(R.id.delete_tag_dialg_content);
    delete_tag_dialg_content.setText("您确定要删除“" + tagItem.getTagName().trim() + "”这个标签吗？");
    dlg.findViewById(R.id.delete_tag_dialg_no).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ClickAgent.onClick(this, view);
        dlg.dismiss();
      }
    });
    dlg.findViewById(R.id.delete_tag_dialg_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ClickAgent.onClick(this, view);
        // The first custom tag whose trimmed name matches is removed from myTagsData and from the
        // adapter at the same index, so the two lists must be in the same order. If nothing
        // matches, nothing is removed.
        for (int i = 0; i < myTagsData.size(); i++) {
          if (tagItem.getTagName().trim().equals(myTagsData.get(i).getTagName().trim())) {
            myTagsData.remove(i);
            myTagsAdapter.removeData(i);
            break;
          }
        }
        dlg.dismiss();
        // textView1 stays visible only while custom tags remain; deleting the last one hides it.
        if (myTagsData != null && !myTagsData.isEmpty()) {
          textView1.setVisibility(View.VISIBLE);
        } else {
          textView1.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * 自定义标签添加弹窗
   */
  private void addTagDialog() {
    // Any earlier add dialog is dismissed before a new builder replaces the field, so only one
    // stays open.
    if (mDialogBuilder != null) {
      mDialogBuilder.dismiss();
    }

    mDialogBuilder = new NiftyDialogBuilder(mContext);
    mDialogBuilder.withTitle("Modal Dialog").setCustomView(R.layout.layout_tag_add, mContext)
                  .withDuration(700)
                  .withButton2Text("添加")
                  .setButton1TextVisibility(false)
                  .isCancelableOnTouchOutside(true)
                  .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      ClickAgent.onClick(this, v);
                      onClickAddTag((AEditText) mDialogBuilder.findViewById(R.id.edt_tag));
                    }
                  }).show();
    ((AEditText) mDialogBuilder.findViewById(R.id.edt_tag)).setMaxLength(4*3); // 最多输入12个字节
  }

  /**
   * 自定义标签添加
   *
   * @param edtTag 标签输入框
   */
  private void onClickAddTag(EditText edtTag) {
    String str = edtTag.getText().toString().trim();
    // Empty or all-space input adds nothing; the method just closes the dialog and the keyboard.
    if (!TextUtils.isEmpty(str)) {
      // Input measuring over 12 by getStringByteAscii is refused with a toast. Like each rejection
      // below, it returns before the dismiss, so the dialog stays open.
      if (StringUtils.getStringByteAscii(str) > 3*4) {
        ToastUtil.showToast(getActivity(), "最多可录入6个字");
        return;
      }
      if (myTagsData.size() >= 50) {
        ToastUtil.showToast(getActivity(), "输入标签不超过50个");
        return;
      }
      // Duplicates are checked against both lists by exact name, trimming only the input. For
      // example, "abc" clashes with a stored "abc" but not with a stored "abc ".
      for (int i = 0; i < tagsData.size(); i++) {
        if (str.equals(tagsData.get(i).getTagName())) {
          ToastUtil.showToast(getActivity(), "标签重复！");
          return;
        }
      }
      for (int i = 0; i < myTagsData.size(); i++) {
        if (str.equals(myTagsData.get(i).getTagName())) {
          ToastUtil.showToast(getActivity(), "标签重复！");
          return;
        }
      }
      // The tag is appended to myTagsData, which feeds the 50-tag limit and the duplicate checks,
      // and to the adapter, whose list the save reads.
      UserTagItem userTagItem = new UserTagItem(str, 1);
      myTagsData.add(userTagItem);
      myTagsAdapter.addData(userTagItem);
      textView1.setVisibility(ListUtil.exist(myTagsData) ? View.VISIBLE : View.GONE);
    }
    mDialogBuilder.dismiss();
    Keyboard.close(edtTag);
  }

}
