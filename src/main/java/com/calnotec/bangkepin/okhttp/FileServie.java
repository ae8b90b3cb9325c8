package com.calnotec.bangkepin.okhttp;

import com.calnotec.bangkepin.entity.BaseEntity;
import com.calnotec.bangkepin.entity.LoadPicEntity;

import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * File transfers: picture upload through the shop API, and the resumable download whose body
 * FileConverterFactory writes to disk.
 */
public interface FileServie {

    /**
     * Multipart upload. The parts carry token, wxapp_id and the picture, whose key
     * {@code iFile"; filename="<name>} names the part and its file.
     */
    @Multipart
    @POST("index.php?s=/api/upload/uploadPic")
    Observable<BaseEntity<LoadPicEntity>> uploadPic(@HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> parts);

    /**
     * Streams the file at url; range is the Range header value such as "bytes=500-".
     */
    @Streaming
    @GET
    Observable<File> downloadFile(@Header("RANGE") String range, @Url String url);
}
