package org.velbevik.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.velbevik.R;

/**
 * Same layout, texts and button wiring as CheckDialog, but with its own nested listener type.
 */
public class DumpDialog extends BaseDialogFragment{
    private OnSlectListener onSlectListener;

    /**
     * Sets an empty argument bundle so the fragment always has non-null arguments.
     */
    public static DumpDialog newInstance() {
        DumpDialog fragment = new DumpDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before the view is shown; the click handlers call it without a null check.
     */
    public void setOnSlectListener(OnSlectListener onSlectListener) {
        this.onSlectListener = onSlectListener;
    }

    /**
     * Instantiate and/or inflate the layout for the view of the Fragment.
     *
     * @param inflater           the {@link LayoutInflater} to use
     * @param container          an optional container for the UI of the fragment
     * @param savedInstanceState an optional, previously saved state
     * @return the view associated with the fragment's UI
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_select, container, false);
        TextView textView = (TextView) mView.findViewById(R.id.second_text);
        Button bnYes = (Button) mView.findViewById(R.id.bn_yes);
        Button bnNo = (Button) mView.findViewById(R.id.bn_no);
        Button bnClose = (Button) mView.findViewById(R.id.bn_close);
        textView.setText(getResources().getString(R.string.exist_topic_second_hint));
        // bn_no carries "是，放弃" and bn_yes carries "点错了", so onNo means giving up.
        bnNo.setText("是，放弃");
        bnYes.setText("点错了");

        bnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSlectListener.onYes();
            }
        });

        bnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSlectListener.onNo();
            }
        });

        // Closing is reported as onNo, exactly like tapping "是，放弃".
        bnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSlectListener.onNo();
            }
        });
        return mView;
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Spelled OnSlectListener; callers must use this exact name.
     */
    public interface OnSlectListener {
        void onNo();

        void onYes();
    }
}
