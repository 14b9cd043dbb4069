/*
 * Collects the shared helpers the screens use: storage paths under the public Documents folder, a
 * private SharedPreferences store, intents for sharing and opening files, copying picked content
 * into the Workings folder, zip extraction and interstitial ad loading. The constructor builds
 * every path from getAppDirectory, so the Media, Documents and Workings folders and the carousel
 * zip path are fixed for each instance. Most methods catch their own exceptions and report them in
 * a long Toast instead of throwing. The caller then gets a fallback value: null from decodeBitmap,
 * false from isValidFile and unzip, and from saveStreamToWorkings a File that may not have been
 * written.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUtils {
    /**
     * Used for Toasts, for starting activities and for the content resolver. Methods that show a
     * Toast need it to be set.
     */
    public Context context;
    /**
     * Backed by the private "eClassroom" preferences file. Keys read in this document include
     * RegNumber, EnableAdMob, UserCategory and ImgName.
     */
    public SharedPreferences preferences;
    public String processorUrl;
    public String carouselUrl;
    public String mediaDirectory;
    public String documentsDirectory;
    public String workingsDirectory;
    /**
     * The carousel archive sits inside the Media folder, for example
     * ".../Documents/eClassroom/Media/Carousel.zip".
     */
    public String carouselZipPath;
    public String adMobAppId;
    public String adMobUnitId;

    public AppUtils(Context context) {
        // The paths are built before context is assigned. This order works because getAppDirectory
        // reads only Environment and never the context field.
        mediaDirectory = getAppDirectory() + "/Media";
        documentsDirectory = getAppDirectory() + "/Documents";
        workingsDirectory = getAppDirectory() + "/Workings";
        carouselZipPath = mediaDirectory + "/Carousel.zip";
        adMobAppId = "ca-app-pub-0000000000000000~0000000000";
        adMobUnitId = "ca-app-pub-0000000000000000/0000000000";
        this.context = context;
        preferences = context.getSharedPreferences("eClassroom", Context.MODE_PRIVATE);
        processorUrl = "https://server.example/eClassroom/Processor.php";
        carouselUrl = "https://server.example/eClassroom/data/Carousel.zip";
    }

    /**
     * Hides the keyboard only when it seems to be open. It takes the visible window frame and
     * treats the part of the root view below that frame as keyboard height.
     */
    public static void hideSoftKeyboard(Activity activity) {
        Rect rect = new Rect();
        View viewRoot = activity.findViewById(android.R.id.content);
        viewRoot.getWindowVisibleDisplayFrame(rect);
        int screenHeight = viewRoot.getRootView().getHeight();
        int keypadHeight = screenHeight - rect.bottom;
        // Threshold of 15% of the screen height. For example, with a 2000 px screen and
        // rect.bottom at 1200, the keypad height is 800, which is more than 300, so the keyboard
        // is toggled. If only a 100 px bar is hidden, nothing happens.
        if (((double) keypadHeight) > ((double) screenHeight) * 0.15d) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    /**
     * Keeps names of up to two words unchanged. Longer names keep their first two words plus the
     * first letter of the third followed by a period, and any later words are dropped. For
     * example, "Ada Mary Lovelace King" becomes "Ada Mary L.".
     */
    public String shortenName(String str) {
        String[] strArr = str.split(" ");
        if (strArr.length <= 2) {
            return str;
        }
        return strArr[0] + " " + strArr[1] + " " + strArr[2].charAt(0) + '.';
    }

    /**
     * Creates a single folder level directly under the public Documents directory. mkdir does not
     * create missing parents, and its false result is not checked, so only a thrown exception
     * produces the Toast.
     */
    public void createFolder(String str) {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        String path = sdCard.getPath();
        File file = new File(path + "/" + str);
        try {
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception unused) {
            Toast.makeText(context, "Access Denied: Cannot create app-specific folder", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null both when BitmapFactory cannot decode the file and when decoding throws. Only a
     * throw shows a Toast.
     */
    public Bitmap decodeBitmap(String str) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(str);
            return bitmap;
        } catch (Throwable th) {
            Toast.makeText(context, th.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    public void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Demo eClassroom 2.0");
            String shareMessage = "I suggest this app for you at https://play.google.com/store/apps/details?id=com.welmero.software.eClassroom";
            shareMessage += "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            Intent chooser = Intent.createChooser(shareIntent, "Share app via");
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires it.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void clearPreferences() {
        preferences.edit().clear().apply();
    }

    /**
     * The root of all app paths is an "eClassroom" folder inside the public Documents directory.
     */
    public String getAppDirectory() {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        return sdCard.getPath() + "/eClassroom";
    }

    /**
     * Treats a file as valid only if it exists and is at least 1024 bytes long. Smaller files,
     * such as truncated downloads, count as invalid.
     */
    public Boolean isValidFile(String str) {
        Boolean status = Boolean.FALSE;
        File file = new File(str);
        try {
            if (file.exists() && file.length() >= 1024L) {
                status = Boolean.TRUE;
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return status;
    }

    /**
     * Pads str to length using padChar, either in front when pre is true or at the end. Empty
     * strings and strings already at least length long come back unchanged. For example,
     * padString("7", 3, '0', true) gives "007".
     */
    public String padString(String str, int length, char padChar, boolean pre) {
        if (str.isEmpty())
            return str;

        int required = length - str.length();
        if (required <= 0)
            return str;

        StringBuffer sb = new StringBuffer(str);
        char[] array = new char[required];

        Arrays.fill(array, padChar);

        if (pre)
            sb.insert(0, array);
        else
            sb.append(array);

        return sb.toString();
    }

    /**
     * Opens file in an external viewer chosen through a chooser. It uses the PDF MIME type unless
     * type is exactly "EXCEL", in which case it uses the Excel type and chooser title.
     */
    public void openFile(File file, String type) {
        String mimeType;
        Intent target;
        Uri fileUri;

        target = new Intent();
        target.setAction(Intent.ACTION_VIEW);
        // The read-URI grant lets the chosen viewer open the content URI given to target.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = Intent.createChooser(target, "Choose PDF Application");
        mimeType = "application/pdf";

        if (type.equals("EXCEL")) {
            intent = Intent.createChooser(target, "Choose Excel Application");
            mimeType = "application/vnd.ms-excel";
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N))
                fileUri = FileProvider
                    .getUriForFile(context, "com.welmero.software.eClassroom.fileprovider",
                    file);
            else
                fileUri = Uri.fromFile(file);

            // The data is set on target after the chooser was created around it. The chooser then
            // reads target when it starts.
            target.setDataAndType(fileUri, mimeType);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the content behind uri into the Workings folder under the provider's display name,
     * reading from inputStream in 4 KiB chunks. The cursor query sits outside the try, so a
     * missing or empty cursor throws to the caller. Write failures only show a Toast, and the File
     * is still returned.
     */
    public File saveStreamToWorkings(final InputStream inputStream, final Uri uri) {
        String directory = workingsDirectory;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        // getName drops any directory part that the provider's display name contains.
        String fileName = new File(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))).getName();
        cursor.close();

        File file = new File(directory, fileName);

        try {
            // Rejects any name whose canonical path does not lie inside the canonical Workings
            // folder. The separator is appended so that a sibling such as "WorkingsX" does not
            // pass the prefix test.
            if (!file.getCanonicalPath().startsWith(new File(directory).getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            try (OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[4 * 1024];
                int read;

                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return file;
    }

    /**
     * Extracts every entry of the zip at source into extractTo and returns true when the whole
     * archive was read. Any IOException stops the extraction, shows a Toast and returns false.
     * Entries written before that point stay on disk.
     */
    public boolean unzip(String extractTo, String source) {
        try  {
            FileInputStream fis = new FileInputStream(source);
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze = null;

            while ((ze = zin.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                String filePath = ze.getName();
                File outFile = new File(extractTo + "/" + filePath);
                // skip entries whose names would place them outside the target folder
                if (!outFile.getCanonicalPath().startsWith(new File(extractTo).getCanonicalPath() + File.separator)) {
                    // closeEntry skips the rest of the rejected entry's data so that getNextEntry
                    // can move on.
                    zin.closeEntry();
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(outFile);

                // reading and writing
                while ((count = zin.read(buffer)) != -1)
                {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zin.closeEntry();
            }
            zin.close();
            return true;
        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Removes the key and then stores the new string. The removal uses apply and the put uses
     * commit, so the put is written to disk synchronously before the method returns.
     */
    public void replacePreference(String sName, String sValue) {
        try {
            preferences.edit().remove(sName).apply();
        } catch (Exception ignored) {}
        preferences.edit().putString(sName, sValue).commit();
    }

    /**
     * Requests an interstitial only when the EnableAdMob preference is exactly "T". Load errors
     * are ignored. When loading succeeds, ActivityAdCallback shows the ad over activity.
     */
    public void loadAdMob(final Activity activity) {
        if (preferences.getString("EnableAdMob", "").equals("T")) {
            try {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
                InterstitialAd.load(activity, adMobUnitId, adRequest, new ActivityAdCallback(this, activity));
            } catch (Exception ignored) {}
        }
    }
}
