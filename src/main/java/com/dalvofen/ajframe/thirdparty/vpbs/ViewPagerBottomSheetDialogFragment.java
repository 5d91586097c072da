/*
 * Bottom-sheet dialog fragment that swaps the default dialog for a ViewPagerBottomSheetDialog
 * built from the fragment's context and theme.
 */
package com.dalvofen.ajframe.thirdparty.vpbs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Description: 可以上下滑动的子界面
 */
public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override @NonNull public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }
}
