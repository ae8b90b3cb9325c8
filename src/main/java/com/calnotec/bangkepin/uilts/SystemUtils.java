package com.calnotec.bangkepin.uilts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Money and date texts, the phone mask, the app version and bitmap helpers.
 */
public class SystemUtils {

    /**
     * A money text with two decimals, rounded half up: "12.5" gives "12.50". Text that is not a number gives
     * "0.00".
     */
    public static String formatMoneyStr(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        try {
            // trim lets " 12.5 " through; exponent text such as "1e2" also parses and gives
            // "100.00".
            return formatMoneyStr(new BigDecimal(money.trim()));
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static String formatMoneyStr(Double money) {
        // valueOf goes through Double.toString, so 2.675 gives "2.68". new BigDecimal(2.675) would
        // hold 2.67499… and give "2.67".
        return money == null ? "0.00" : formatMoneyStr(BigDecimal.valueOf(money));
    }

    public static String formatMoneyStr(BigDecimal money) {
        // Half up rounds a tie away from zero: "-2.345" gives "-2.35".
        return money == null ? "0.00" : money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Parses value with pattern (for example "yyyy-MM-dd HH:mm:ss"); null when it does not match.
     */
    public static Date converToDate(String pattern, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Each call makes a new format because SimpleDateFormat must not be shared between
            // threads. Locale.CHINA keeps names independent of the device language. Parsing is
            // lenient: text after the matched part is ignored and out-of-range fields roll over.
            // An invalid pattern throws IllegalArgumentException.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats date with pattern; "" for a null date.
     */
    public static String formatDate(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Masks the middle four digits of an 11-digit phone number: "13812345678" gives "138****5678". Anything else
     * is returned as it is ("" for null).
     */
    public static String matcherPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // matches needs the whole text to be 11 digits, so "+8613812345678" or a number with
        // spaces comes back unmasked.
        if (phone.matches("\\d{11}")) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * The installed version code of the app, 0 if it cannot be read.
     */
    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Loads a bitmap from a URL (http, https or file); runs on the calling thread, so not on the main one.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream answers null for data it cannot decode; turning that into an
            // IOException leaves callers one failure path.
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return bitmap;
        }
    }

    /**
     * The bitmap as PNG bytes; needRecycle recycles the bitmap afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After this the bitmap must not be drawn or compressed again.
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Saves the bitmap as a JPEG file at filePath, making its folder if needed; true when written.
     */
    public static boolean saveImageToGallery(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If mkdirs fails, opening the stream throws and the method answers false.
            dir.mkdirs();
        }
        try (FileOutputStream output = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } catch (IOException e) {
            return false;
        }
    }
}
