package com.calnotec.basics.retrofit.progress;

import okhttp3.Request;

/**
 * Transfer progress of a request. progress and total are byte counts; done is true on the last
 * report.
 */
public interface ProgressListener {

    /**
     * Called during each read of the body, on the thread that consumes it.
     */
    void onDownload(Request request, long progress, long total, boolean done);

    void onUpload(Request request, long progress, long total, boolean done);
}
