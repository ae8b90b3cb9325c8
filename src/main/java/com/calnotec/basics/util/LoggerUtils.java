/*
 * Sends log messages to the Logger library and can also append them, encrypted, to one file per
 * day. Each level method compares the public mDebuggable threshold with its own level. v, d, i and
 * w(String) also write to file when both writeLog and isStorage are true, while the Throwable
 * variants and e never write to file. File writes run on the ExecutorsUtils pool and are
 * serialized by mLogLock. getInstance must run once to register the adapter.
 */
package com.calnotec.basics.util;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.calnotec.basics.util.encryption.Des3Util;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerUtils {
    private static LoggerUtils instance;
    /**
     * Every file-writing task holds this lock, so only one of them at a time opens, appends to and
     * closes the log file, even though the tasks run on a ten-thread pool.
     */
    private static final Object mLogLock = new Object();
    private static final int LEVEL_NONE = 0;
    private static final int LEVEL_VERBOSE = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 4;
    private static final int LEVEL_ERROR = 5;

    //日记输出等级，不小于某等级时输出该等级的日志
    public static int mDebuggable = LEVEL_ERROR + 1;
    private static String mTag = "LoggerUtils";
    public static String mLogfilePath = Environment.getExternalStorageDirectory().getPath() + "/dayechuangzhan/log";
    public static boolean writeLog = false;
    public static boolean isStorage = false;
    private static long mTimestamp;
    private static String KEY = "YOUR_DES3_KEY";

    private LoggerUtils() {
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder()
                .logStrategy(new LogCatStrategy())
                .tag(mTag)
                .methodCount(1)
                .showThreadInfo(false)
                .build()) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority means no message passed through this adapter
                // is printed.
                return false;
            }
        });
    }


    public static LoggerUtils getInstance() {
        if (instance == null) {
            synchronized ("") {
                if (instance == null) {
                    instance = new LoggerUtils();
                }

            }
        }
        return instance;
    }

    public static void v(String msg) {
        // The default threshold of 6 lets every level through. A threshold of 3 lets v, d and i
        // through but blocks w and e, and 0 blocks all of them.
        if (mDebuggable >= LEVEL_VERBOSE) {
            Logger.v(msg);
        }

        if (writeLog && isStorage) {
            writeLogFile(msg);
        }
    }

    public static void d(String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            Logger.d(msg);
        }

        if (writeLog && isStorage) {
            writeLogFile(msg);
        }
    }

    public static void i(String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            Logger.i(msg);
        }

        if (writeLog && isStorage) {
            writeLogFile(msg);
        }
    }

    public static void w(String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            Logger.w(msg);
        }

        if (writeLog && isStorage) {
            writeLogFile(msg);
        }
    }

    public static void w(Throwable tr) {
        if (mDebuggable >= LEVEL_WARN) {
            Logger.w("", tr);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (mDebuggable >= LEVEL_WARN && null != msg) {
            Logger.w(msg, tr);
        }
    }

    public static void e(String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            Logger.e(msg);
        }
    }

    public static void e(Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR) {
            Logger.e("", tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR && null != msg) {
            Logger.e(msg, tr);
        }
    }

    public static void saveFile(@Nullable String msg) {
        // Writes whenever isStorage is true, whatever the values of writeLog and mDebuggable.
        if (isStorage) {
            writeLogFile(msg);
        }
    }

    private static void writeLogFile(String msg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (mLogLock) {
                    // Any failure, such as a missing log directory or an encryption error, is
                    // caught below, and the record is dropped without notice.
                    try {
                        Date nowtime = new Date();
                        // The day pattern puts all messages written on the same calendar day into
                        // one file, named log plus the eight-digit day.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String fileDate = dateFormat.format(nowtime);
                        File file = new File(mLogfilePath, "log" + fileDate + ".txt");
                        FileWriter filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = timeFormat.format(nowtime);
                        //以下为数据加密，写入>>>>>>
                        filerWriter.write(Des3Util.encrypt(KEY, String.format("[%s] %s", time, msg)).replaceAll("\\n", ""));
                        // Newlines were stripped from the encrypted text, so this CRLF marks where
                        // the record ends.
                        filerWriter.write('\r');
                        filerWriter.write('\n');
                        filerWriter.flush();
                        filerWriter.close();
                    } catch (Throwable e) {
                    }
                }
            }
        };
        // The task runs on the shared pool, so the call returns at once. Records from different
        // calls may reach the file in a different order from the one they were logged in.
        ExecutorsUtils.getInstance().execute(runnable);
    }

    private static class LogCatStrategy implements LogStrategy {
        private int last;

        @Override
        public void log(int priority, @Nullable String tag, @NonNull String message) {
            Log.println(priority, randomKey() + tag, message);
        }

        //随机产生的tag，只为隐藏
        private String randomKey() {
            // Picks a digit from 0 to 9. If it equals the previous digit, it steps to the next one
            // modulo 10, so two tags in a row never start with the same digit. For example, last 9
            // and random 9 gives 0.
            int random = (int) (10 * Math.random());
            if (random == last) {
                random = (random + 1) % 10;
            }
            last = random;
            return String.valueOf(random);
        }
    }


}
