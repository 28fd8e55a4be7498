/*
 * Stateless static helpers that share nothing between calls. One crops a bitmap to a circle, one
 * writes a bitmap to a JPEG file, and one turns a birth date string into an age. savePhoto and
 * getAgeFromBirthTime report bad input or failure as null or an empty string rather than by
 * throwing. toRoundBitmap expects a non-null bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    /**
     * 把图片裁成圆形: 取中间的正方形（边长为宽高中较小者），圆外透明。
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 200×100 bitmap gives size 100, left 50 and top 0, so the middle 100×100
        // square is kept.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The new bitmap is cleared to fully transparent before the circle mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // The circle drawn first is the mask; with SRC_IN, the next draw keeps source pixels only
        // where this circle was painted.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // 只保留与圆重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source rectangle picks the centred square and the destination rectangle maps it 1:1
        // onto the output.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 把图片存成 JPEG 文件 dirPath/fileName（没有扩展名时补 ".jpg"），返回文件路径；失败返回 null。
     */
    public static String savePhoto(Bitmap photoBitmap, String dirPath, String fileName) {
        if (photoBitmap == null || dirPath == null || fileName == null) {
            return null;
        }
        File dir = new File(dirPath);
        // If a missing directory cannot be created, the call ends before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Any dot counts as an extension, so "a.b" is kept while "photo" becomes "photo.jpg"; an
        // existing file of that name is overwritten.
        if (fileName.indexOf('.') < 0) {
            fileName = fileName + ".jpg";
        }
        File photoFile = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photoFile);
            // Quality 100 is the highest JPEG quality; if compress fails, the partly written file
            // is deleted.
            if (!photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                photoFile.delete();
                return null;
            }
            // The stream is flushed before the path is returned; finally closes it on every path,
            // including failures.
            out.flush();
            return photoFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            photoFile.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 由出生日期 "yyyy-MM-dd" 算周岁（今年生日未到减一）；日期无法解析时返回 ""。
     */
    public static String getAgeFromBirthTime(String bornDate) {
        if (bornDate == null) {
            return "";
        }
        Date birth;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Strict parsing rejects out-of-range fields, such as a month of 13, instead of
            // rolling them into the next year.
            format.setLenient(false);
            birth = format.parse(bornDate);
        } catch (ParseException e) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        // The year difference comes first, then one is taken off if this year's birthday has not
        // arrived yet. Month is compared first, then day. E.g. a birthday in month 6 on day 10,
        // with today being month 6 day 9, gives one less than the year gap.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // 出生日期在未来时不给负数
        return String.valueOf(Math.max(age, 0));
    }
}
