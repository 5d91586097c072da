/*
 * Sits between a caller and InputModel. The caller's requests for a presenter's gift list, gift
 * ranking and gift sending are passed to the model. The model's results come back through the
 * InputCallBack methods, which forward each one to the single registered InputListener, and
 * results are dropped when no listener is set. The constructor creates the model with this
 * presenter as its callback, so every instance owns its own model.
 */
package org.velbevik.module.input.presenter;

import com.example.ajhttp.retrofit.module.topic.bean.Presenter;
import com.google.gson.Gson;

import org.velbevik.module.input.model.InputModel;
import org.velbevik.module.input.model.bean.PresenterGiftList;
import org.velbevik.module.input.model.bean.PresenterList;
import org.velbevik.module.input.model.bean.SendGiftPresenter;
import org.velbevik.module.input.model.bean.SendGiftValue2;

public class InputPresenter implements InputModel.InputCallBack {
    private InputModel mInputModel;
    /**
     * Only one listener is held: setInputListener replaces it, and passing null turns forwarding
     * off.
     */
    private InputListener mInputListener;

    public InputPresenter() {
        mInputModel = new InputModel(this);
    }

    @Override
    public void onGetPresenterGiftList(PresenterGiftList presenterGiftList) {
        if (mInputListener != null) {
            mInputListener.onGetPresenterGiftList(presenterGiftList);
        }
    }


    @Override
    public void onGetPresenterGiftRank(PresenterList presenterList) {
        if (mInputListener != null) {
            mInputListener.onGetPresenterGiftRank(presenterList);
        }
    }

    @Override
    public void onGetFailure() {
        if (mInputListener != null) {
            mInputListener.onGetFailure();
        }
    }

    @Override
    public void onSendSuccess() {
        if (mInputListener != null) {
            mInputListener.onSendSuccess();
        }
    }

    @Override
    public void onSendFailure(String info) {
        if (mInputListener != null) {
            mInputListener.onSendFailure(info);
        }
    }


    public void getPresenterGiftList(int roomType, int roomId, int programId) {
        if (mInputModel != null) {
            mInputModel.getPresenterGiftList(roomType, roomId, programId);
        }
    }

    public void getPresenterGiftRank(int roomType, int roomId, int programId, int giftId) {
        if (mInputModel != null) {
            mInputModel.getPresenterGiftRank(roomType, roomId, programId, giftId);
        }
    }

    /**
     * Packs one gift order into SendGiftValue2 with every number turned into a string, serialises
     * it with Gson and sends the JSON text to the model. The outcome arrives later through
     * onSendSuccess or onSendFailure. The presenter's id and the count become the only entry in
     * gifts.
     */
    public void donateGifts(Presenter presenter, PresenterGiftList.PresenterGift presenterGift, int count, int phId, int curTime) {
        if (mInputModel != null) {
            SendGiftValue2 sendGiftValue2 = new SendGiftValue2();
            SendGiftPresenter sendGiftPresenter = new SendGiftPresenter(String.valueOf(presenter.getPresenterId()), String.valueOf(count));
            sendGiftValue2.gifts.add(sendGiftPresenter);
            sendGiftValue2.giftId = String.valueOf(presenterGift.giftId);
            sendGiftValue2.phId = String.valueOf(phId);
            sendGiftValue2.s = String.valueOf(curTime);
            sendGiftValue2.giftCode = presenterGift.giftCode;
            Gson gson = new Gson();
            String value2 = gson.toJson(sendGiftValue2);
            mInputModel.donateGifts(value2);
        }
    }

    /**
     * Passes cancellation of the model's requests on to InputModel.cancelAll.
     */
    public void cancelAll() {
        if (mInputModel != null) {
            mInputModel.cancelAll();
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.mInputListener = inputListener;
    }

    public interface InputListener {
        void onGetPresenterGiftList(PresenterGiftList presenterGiftList);

        void onGetPresenterGiftRank(PresenterList presenterList);

        void onGetFailure();

        void onSendSuccess();

        void onSendFailure(String info);
    }
}
