/*
 * Presenter for the main screen that downloads a file with resume support and reports progress
 * through a notification. downloadFile requests the bytes from the offset saved under the URL when
 * the target file already exists, or from zero otherwise, and hands the resulting File to the view
 * on the main thread. The progress interceptor built by getProgressInterceptor writes the reached
 * offset back under the same URL as bytes arrive, and the next call resumes from that offset.
 */
package com.calnotec.bangkepin.presenter;

import com.calnotec.bangkepin.contract.MainContract;
import com.calnotec.bangkepin.mvp.BasePresenterImpl;
import com.calnotec.bangkepin.okhttp.ApiService;
import com.calnotec.bangkepin.okhttp.RetrofitFactory;
import com.calnotec.bangkepin.uilts.NotificationUtil;
import com.calnotec.bangkepin.uilts.SharePreferHelper;
import com.calnotec.basics.retrofit.progress.ProgressInterceptor;
import com.calnotec.basics.retrofit.progress.ProgressListener;
import com.calnotec.basics.util.LoggerUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.Request;

public class MainPresenter extends BasePresenterImpl<MainContract.View> implements MainContract.Presenter {

    ApiService apiService;
    /**
     * Replaced on every downloadFile call; the progress callback and onComplete use whichever
     * instance is current.
     */
    private NotificationUtil mNotificationUtil;
    private int notificationId = 100;
    /**
     * Set before each download so the first progress callback records the total size once, then
     * cleared.
     */
    private boolean isSave;

    public MainPresenter() {
        this.apiService = RetrofitFactory.createApiService();
    }


    @Override
    public void downloadFile(String url, String path) {

        LoggerUtils.i("------------url----------:" + url);
        mNotificationUtil = new NotificationUtil();
        mNotificationUtil.showNotification(notificationId);
        isSave = true;
        String range;
        long startsPoint = 0;
        File file = new File(path);
        LoggerUtils.i("------------range----000------:" + SharePreferHelper.getLong(url, 0L));
        if (file.exists()) {
            startsPoint = SharePreferHelper.getLong(url, 0L);
            // The range is open-ended: with offset 500 the header is "bytes=500-", the rest of the file.
            range = "-";
        } else {
            // With no file on disk, a stale saved offset would skip the start of the file, so it
            // is reset to 0 before the interceptor and converter read it.
            SharePreferHelper.saveLong(url, 0L);
            range = "-";
        }
        LoggerUtils.i("------------range----------:" + startsPoint);
        // subscribeOn with the io scheduler runs the request off the main thread, while observeOn
        // delivers the File and any error on the main thread, where the view is updated.
        RetrofitFactory.createFileServie(url, path, getProgressInterceptor(url))
                .downloadFile("bytes=" + Long.toString(startsPoint) + range, url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the disposableList inherited from BasePresenterImpl.
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(File response) {
                        if (mView != null) mView.downloadFile(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) mView.showError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (mNotificationUtil != null)
                            mNotificationUtil.updateProgress(notificationId, 100);
                    }
                });
    }


    private ProgressInterceptor getProgressInterceptor(String url) {
        return new ProgressInterceptor(SharePreferHelper.getLong(url, 0L), new ProgressListener() {

            @Override
            public void onDownload(Request request, long progress, long total, boolean done) {
                // Percentage of the total; for example, progress 250 of a total of 1000 gives 25.
                mNotificationUtil.updateProgress(notificationId, (int) ((100f * progress) / total));
                // Saved on each callback so an interrupted download resumes from the last offset
                // reached; on completion the total is saved instead.
                SharePreferHelper.saveLong(url, progress);
                if (done) {
                    SharePreferHelper.saveLong(url, total);
                }
                LoggerUtils.i("---------progress:" + progress);

                if (isSave) {
                    SharePreferHelper.putUpgradesFileSize(total);
                    isSave = false;
                }
            }

            @Override
            public void onUpload(Request request, long progress, long total, boolean done) {

            }
        });
    }
}
