/*
 * Acts as a redirect screen: ids given through setters or injected fields are sent to
 * BrandModel.getIndexSchema, which answers with a schema to open. On success the fragment removes
 * itself and routes to that schema, and on failure it either closes with a toast or shows an error
 * view, depending on network state. Setters write into the arguments bundle, which onCreate reads
 * back, so they must be called before the fragment is created.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.ShellFragment;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.brand.model.BrandModel;

public class ParentBrandHomeFragment extends ShellFragment {
    /**
     * All five ids are kept as strings and sent only when non-empty.
     */
    @Autowired(name = "programId")
    String programId;
    @Autowired(name = "channelId")
    String channelId;
    @Autowired
    String cname;
    @Autowired
    String brandId;

    @Autowired
    String userId;

    private BrandModel brandModel;

    public static ParentBrandHomeFragment newInstance() {
        // Arguments are always attached here, which the setters need, since each writes into them
        // and does nothing when they are null.
        ParentBrandHomeFragment fragment = new ParentBrandHomeFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }


    public ParentBrandHomeFragment setProgram(Program program) {
        // Only positive program and frequency ids are stored; zero or negative values leave the
        // keys unset.
        if (program != null) {
            if (program.getProgramId() > 0) {
                setProgramId(program.getProgramId());
            }
            if (program.getFrequencyId() > 0) {
                setChannelId(program.getFrequencyId());
            }
        }
        return this;
    }

    public ParentBrandHomeFragment setProgramId(long programId) {
        if (getArguments() != null) {
            getArguments().putString("programId", String.valueOf(programId));
        }
        return this;
    }

    public ParentBrandHomeFragment setCname(String cname) {
        if (getArguments() != null) {
            getArguments().putString("cname", cname);
        }
        return this;
    }

    public ParentBrandHomeFragment setChannelId(long channelId) {
        if (getArguments() != null) {
            getArguments().putString("channelId", String.valueOf(channelId));
        }
        return this;
    }

    public ParentBrandHomeFragment setBrandId(long brandId) {
        if (getArguments() != null) {
            getArguments().putString("brandId", String.valueOf(brandId));
        }
        return this;
    }

    public ParentBrandHomeFragment setUserId(long userId) {
        if (getArguments() != null) {
            getArguments().putString("userId", String.valueOf(userId));
        }
        return this;
    }


    @Override
    public boolean isSupportAnalysys() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is nothing to resolve, so the fragment closes itself at once.
        if (bundle == null) {
            popFragment();
            return;
        }
        // Injected values take priority, and the bundle fills in each field still null or empty.
        if (TextUtils.isEmpty(programId)) {
            programId = bundle.getString("programId");
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = bundle.getString("channelId");
        }
        if (TextUtils.isEmpty(cname)) {
            cname = bundle.getString("cname");
        }
        if (TextUtils.isEmpty(brandId)) {
            brandId = bundle.getString("brandId");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = bundle.getString("userId");
        }
        brandModel = new BrandModel();
        checkJump();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending model requests so no callback reaches a fragment whose view is gone.
        brandModel.cancelAll();
    }

    @Override
    public void checkJump() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(programId)) {
            params.put("programId", programId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            params.put("brandId", brandId);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            params.put("channelId", channelId);
        }
        if (!TextUtils.isEmpty(cname)) {
            params.put("cname", cname);
        }
        brandModel.getIndexSchema(params, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // The fragment pops itself before routing, so the redirect screen is not left on
                // the back stack.
                popFragment();
                // An empty schema means no home page exists for these ids; a not-found toast is
                // shown and nothing opens.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.showToast(mContext, "该主页不存在");
                    return;
                }
                // Only programId and channelId are passed on to the opened page.
                Bundle bundle = new Bundle();
                bundle.putString("programId", programId);
                bundle.putString("channelId", channelId);
                SchemaPath.schemaResponse(mContext, result, bundle);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // With a network connection the error is taken as a missing page and the fragment
                // closes; offline it stays and shows the error view with the server message.
                if (NetCheck.isConnected(mContext)) {
                    popFragment();
                    ToastUtil.showToast(mContext, "该主页不存在");
                    return;
                }
                tryShowErrorView();
                ToastUtil.showToast(mContext, msg);
            }
        });
    }
}
