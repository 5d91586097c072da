/*
 * Shows a confirm dialog when a program is long-pressed, then follows or unfollows that program
 * through FavoriteModel. onLongClick reads the current favorite state from FavoriteProgramDS and
 * stores it on mProgram, which sets the dialog text and buttons. The positive button reads that
 * same stored state to choose the request. The Context is held only through a WeakReference, and
 * cancleRt closes any showing dialog and cancels the model's pending request.
 */
package org.velbevik.module.discovery.presenter;

import com.google.gson.Gson;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.entity.Program;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.utils.ToastUtil;

public class ProgramListFavoritePresenter {
	private WeakReference<Context> contextWeakReference;
	private Program mProgram;
	private AlertDialog.Builder builder;
	private AlertDialog mDialog;
	private FavoriteModel mFavModel;

	public ProgramListFavoritePresenter(Context context) {
		contextWeakReference = new WeakReference<Context>(context);
		mFavModel = new FavoriteModel();
	}

	public void onLongClick(Program program) {
		if (program != null) {
			mProgram = program;
			builder = new AlertDialog.Builder(contextWeakReference.get());
			TextView tv = (TextView) LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.dialog_textview, null);
			builder.setCustomTitle(tv);
			// The state is refreshed from FavoriteProgramDS here instead of taken from the passed
			// program, so the dialog reflects the stored favorites.
			mProgram.isFavorited = FavoriteProgramDS.getInstance().isFavorite(program.programId);
			// Only the unfollow prompt gets a cancel button; the follow prompt offers the confirm
			// button alone.
			if (mProgram.isFavorited) {
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				tv.setText("您确认要取消关注?");
			} else {
				tv.setText("您将关注该节目");
			}

			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (mProgram.isFavorited) {
						// Code 0 unfollows an already favorited program and 1 follows one that is
						// not; the same code picks the success toast text.
						favoriteProgram(0, mProgram);
					} else {
						favoriteProgram(1, mProgram);
					}
				}
			});
			mDialog = builder.create();
			mDialog.show();

		}
	}

	private void favoriteProgram(final int favorite, Program program) {
		// The program is written to JSON and parsed back into the HTTP module's Program bean, so
		// only fields with matching names and compatible types carry over.
		mFavModel.favoriteProgram(new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class), favorite, new OnResponse<HashMap<String,Object>>() {

			public void onSuccess(HashMap<String,Object> data, Object obj) {

				ToastUtil.showToast(contextWeakReference.get(), favorite == 1 ? "关注成功" : "取消关注成功");

			}

			public void onFailure(String error) {

			}
		});
	}

	public void cancleRt() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		mFavModel.cancel();
	}
}
