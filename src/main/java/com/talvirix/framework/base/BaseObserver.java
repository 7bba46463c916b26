/*
 * Rx observer for API replies wrapped in BaseBean: it dismisses any loading dialog it opened, then
 * routes a code of 200 to onHandleSuccess and any other code to onHandleError. Stream errors go to
 * onRequestError. The constructor chosen decides whether a ProgressDialog, a LoadingDialog with a
 * message, or no dialog is shown.
 */
package com.talvirix.framework.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvirix.framework.R;
import com.talvirix.framework.commonUI.dialog.LoadingDialog;
import com.talvirix.framework.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 基础网络请求返回数据返回处理器，可以继承其实现不同逻辑的处理方法
 */
public abstract class BaseObserver<T> implements Observer<BaseBean<T>> {

    private Context mContext;
    private LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;
    private Disposable disposable;
    private T ob;

    protected BaseObserver(Context context) {
        // Keeps the application context, not the passed one, and uses it for toasts; the dialogs
        // need the passed context.
        this.mContext = context.getApplicationContext();
    }

    protected BaseObserver(Context context, boolean showDialog) {
        mContext = context.getApplicationContext();
        if (showDialog) {
            progressDialog = new ProgressDialog(context);
            // Cancelling the dialog disposes the subscription; this relies on onSubscribe having
            // already stored the disposable.
            progressDialog.setOnCancelListener(di -> disposable.dispose());
            progressDialog.show();
        }
    }

    protected BaseObserver(Context context, boolean showDialog, String msg) {
        mContext = context.getApplicationContext();
        if (showDialog) {
            // This LoadingDialog gets no cancel listener, so closing it does not dispose the
            // request.
            loadingDialog = new LoadingDialog(context, msg, R.drawable.ic_dialog_loading);
            loadingDialog.show();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(BaseBean<T> bean) {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        Log.e("wyx","code == "+bean.toString());

        // Only code 200 counts as success. ob is never assigned in this class, so a 200 reply
        // without data reaches onHandleSuccess with null.
        if (bean.getCode() == 200) {
            if (bean.getData() != null ) onHandleSuccess(bean.getData());
            else onHandleSuccess(ob);
        } else onHandleError(bean.getMsg());
    }

    @Override
    public void onError(Throwable e) {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        // Transport or parse failures go only to onRequestError; onHandleError and its toast are
        // not called here.
        onRequestError(e);
    }

    @Override
    public void onComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * 统一处理错误信息的方法
     *
     * @param errorMsg 错误原因
     */
    protected void onHandleError(String errorMsg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showLongToast(mContext, errorMsg);
        }
    }

    /**
     * 成功后的处理
     *
     * @param data 返回的数据
     */
    protected abstract void onHandleSuccess(T data);

    /**
     * 请求异常后的处理
     * @param e 异常
     */
    protected abstract void onRequestError(Throwable e);
}
