/*
 * Plugs into Retrofit as a converter that answers only for calls declaring File as their response
 * type, and returns null for any other type so that Retrofit asks the next factory. The converter
 * streams the response body into the file in 8 KB chunks through a RandomAccessFile positioned at
 * startPoint, creating missing parent folders first. Each instance writes every File response to
 * the same path and offset.
 */
package com.calnotec.basics.retrofit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes a downloaded body to the file at path, starting at byte startPoint so that a ranged
 * answer continues an earlier partial download, and answers that File.
 */
public class FileConverterFactory extends Converter.Factory {

    private final long startPoint;
    private final String path;

    public FileConverterFactory(long startPoint, String path) {
        this.startPoint = startPoint;
        this.path = path;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This is an identity comparison, so only the raw class File matches.
        if (type != File.class) {
            return null;
        }
        return new Converter<ResponseBody, File>() {
            @Override
            public File convert(ResponseBody value) throws IOException {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = value.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // "rw" does not truncate: bytes before startPoint stay, and if the new body is
                    // shorter than the old tail, the old bytes after it remain.
                    out.seek(startPoint);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Closing in finally releases the body even if opening the file or writing
                    // fails.
                    value.close();
                }
                return file;
            }
        };
    }
}
