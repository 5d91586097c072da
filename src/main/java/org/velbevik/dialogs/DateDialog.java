/*
 * Shows the content at a URL inside a dialog with a transparent background and a close button.
 * newInstence stores the URL in the arguments and onCreate reads it back. onViewCreated then
 * places an ExhibitionFragment for that URL into R.id.date_linearlayout through the child fragment
 * manager. Inflation and the transaction both go through InflateAgent and
 * FragmentTransactionAgent, whose record and pop calls must stay paired in the order written.
 */
package org.velbevik.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentTransactionAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.module.activity.ui.ExhibitionFragment;

public class DateDialog extends DialogFragment {
    private String url;
    private ImageView closeImage;
    public static DateDialog newInstence(String url){
        DateDialog dateDialog = new DateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        dateDialog.setArguments(bundle);
        return dateDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs the arguments Bundle that newInstence sets; the URL is null if none was
        // stored.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout root's own layout params are dropped.
        InflateAgent.beginInflate(inflater, R.layout.datehistroyfragment,null);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        closeImage = (ImageView) view.findViewById(R.id.close_date_dialog);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception in this block is printed and skips the remaining steps, so the child
        // fragment is then not added.
        try{
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));// 背景透明
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 透明后，没有标题栏
            ExhibitionFragment exhibitionFragment = ExhibitionFragment.newInstance(url,true,true);
            // beforeBeginTransaction records the child manager, and the next line peeks and pops
            // it to begin the transaction, so these calls stay adjacent.
            FragmentTransactionAgent.beforeBeginTransaction(getChildFragmentManager());
            FragmentTransaction ft = FragmentTransactionAgent.afterBeginTransaction(FragmentTransactionAgent.peekBeginTransactionStackFragmentManager(), FragmentTransactionAgent.popBeginTransactionStackFragmentManager().beginTransaction());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The child manager looks the container id up in this fragment's view; replace removes
            // any fragment already there and shows the new one with the open transition set above.
            ft.replace(R.id.date_linearlayout, exhibitionFragment);
            FragmentTransactionAgent.beforeCommit(ft);
            // commit only schedules the transaction; beforeCommit and the peek and pop pair wrap
            // that call the same way the begin step was wrapped.
            FragmentTransactionAgent.afterCommit(FragmentTransactionAgent.peekCommitStackFragmentTransaction(), FragmentTransactionAgent.popCommitStackFragmentTransaction().commit());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
