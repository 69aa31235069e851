/*
 * Collects static file helpers for the app: it builds storage folders under external storage,
 * wraps paths into FileModel objects and viewer Intents, compresses images with Compressor,
 * renders JPEG thumbnails for images, videos and PDF documents, resolves content and document Uris
 * to filesystem paths, and maps file extensions to MIME types and categories. Writers such as the
 * backup, image and thumbnail methods target folders produced by getDirectory and mkDir, or the
 * app's external pictures folder. The only shared state is the MIME table, filled once by the
 * static initializer and read by getMimeType and getFileCategory. Most failures are caught and
 * printed, so callers may get an unwritten File, null or false instead of an exception.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gardavik.activities.MediaImageActivity;
import com.gardavik.activities.MediaWebViewActivity;
import com.gardavik.constants.Directory;
import com.gardavik.managers.FileManager;
import com.gardavik.models.FileModel;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static helpers; the private constructor stops instantiation.
 */
public final class FileUtils {
    /**
     * Log tag is the fully qualified class name.
     */
    public static final String TAG = FileUtils.class.getName();

    private FileUtils() {

    }

    /**
     * Writes dataStr into the BACK_UP folder under the name built by
     * BackUpFile.getTxtFile(addMillis, fileName). Any failure is printed and swallowed, and the
     * File is still returned, so it may be missing or partial on disk.
     */
    public static File createBackupFile(String dataStr,String fileName,boolean addMillis){
        File file;
        file = new File(getDirectory(Directory.BACK_UP), com.gardavik.constants.File.BackUpFile.getTxtFile(addMillis,fileName));
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // getBytes() without a charset encodes with the platform default.
                outputStream.write(dataStr.getBytes());
            } finally {
                // Closed in finally so the stream is released even when write throws.
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Keeps input order; each name is the last path component and extra info is empty, e.g.
     * "/a/b/pic.jpg" gives name "pic.jpg".
     */
    public static ArrayList<FileModel> getFileModels(String[] filePaths) {
        ArrayList<FileModel> fileModels = new ArrayList<>();
        for (int i = 0; i < filePaths.length; i++)
            fileModels.add(new FileModel(new File(filePaths[i]).getName(),filePaths[i],""));
        return fileModels;
    }

    public static FileModel toFileModel(String filePath) {
        return new FileModel(new File(filePath).getName(),filePath,"");
    }

    public static FileModel toFileModel(String fileName, String filePath, String extraFileInfo) {
        return new FileModel(fileName,filePath,extraFileInfo);
    }

    /**
     * The extras use plain string keys, so the receiving activity must read exactly FILE_FROM,
     * FILE_NAME, FILE_PATH and EXTRA_FILE_INFO.
     */
    public static Intent getViewImageIntent(Context context, String fileFrom, FileModel fileModel){
        Intent intent = new Intent(context, MediaImageActivity.class);
        intent.putExtra("FILE_FROM", (fileFrom));
        intent.putExtra("FILE_NAME", (fileModel.getFileName()));
        intent.putExtra("FILE_PATH", (fileModel.getFilePath()));
        intent.putExtra("EXTRA_FILE_INFO", (fileModel.getExtraFileInfo()));
        return intent;
    }

    /**
     * Same extras as the FileModel overload except that EXTRA_FILE_INFO is not set.
     */
    public static Intent getViewImageIntent(Context context,String fileFrom,String fileName,String filePath){
        Intent intent = new Intent(context, MediaImageActivity.class);
        intent.putExtra("FILE_FROM", (fileFrom));
        intent.putExtra("FILE_NAME", (fileName));
        intent.putExtra("FILE_PATH", (filePath));
        return intent;
    }

    /**
     * Same three extras as the image intent, but it opens MediaWebViewActivity.
     */
    public static Intent getViewFileIntent(Context context,String fileFrom,String fileName,String filePath){
        Intent intent = new Intent(context, MediaWebViewActivity.class);
        intent.putExtra("FILE_FROM", (fileFrom));
        intent.putExtra("FILE_NAME", (fileName));
        intent.putExtra("FILE_PATH", (filePath));
        return intent;
    }

    /**
     * Returns folder with given default type
     * if not exist, it will create the folder
     * */
    public static File getDirectory(Directory inputDirectory) {
        // Creates the ROOT folder first, then the requested child inside it, giving <external
        // storage>/<ROOT name>/<child name>.
        File root = new File(mkDir(new File(Environment.getExternalStorageDirectory() + "/" + Directory.ROOT.getDirName())) + "/" + inputDirectory.getDirName());
        return mkDir(root);
    }

    /**
     * Writes the bytes into a new timestamped .jpg file in the app's external pictures folder,
     * because the folder argument is null. Returns null when an IOException occurs.
     */
    public static synchronized File createImageFile(Activity activity, String imageName, byte [] byteImage) {
        FileOutputStream outputStream;
        File file;
        try {
            file = createImageFile(activity,null, imageName);
            outputStream = new FileOutputStream(file);
            try {
                outputStream.write(byteImage);
            } finally {
                outputStream.close();
            }
            outputStream.flush();
            return file;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Only builds the File object; nothing is created on disk. A null folder selects the app's
     * external pictures folder and a null name selects the prefix "IMG_", so the result is "IMG_"
     * + DateUtils.fileTimeStamp() + ".jpg". Both overloads are synchronized on the class.
     */
    public static synchronized File createImageFile(@NonNull Activity activity, File folder, String imageName) throws IOException {
        folder = (null == folder) ? activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : folder;
        imageName = (null == imageName) ? "IMG_" : imageName;

        imageName = (imageName + DateUtils.fileTimeStamp() + ".jpg");
        File imageFile = new File(folder, imageName);
        Log.i(TAG, "createImageFile: imageFile = " + imageFile.getAbsolutePath());
        return imageFile;
    }

    /**
     * Returns the text after the last '/': "/a/b/c.pdf" gives "c.pdf". String.split drops trailing
     * empty parts, so "/a/b/" gives "b". For "/" the array is empty, and the out-of-range index is
     * caught, which returns "".
     */
    public static String getFileRealName(String filepath) {
        try {
            String []  rel = filepath.split("/");
            return rel[rel.length - 1];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates the folder and any missing parents when absent. The mkdirs result is not checked,
     * and the same File is returned either way.
     */
    public static File mkDir(File dirType) {
        if (!dirType.exists())
            dirType.mkdirs();
        return dirType;
    }

    /**
     * Gives one result per model in the same order; a model whose compression fails yields its
     * original file, because compressFile falls back to it.
     */
    public static ArrayList<File> getCompressedFiles(Context context, ArrayList<FileModel> fileModels) {
        ArrayList<File> compressedFiles = new ArrayList<>();
        for (int i = 0; i < fileModels.size(); i++) {
            compressedFiles.add(getCompressedFile(context,fileModels.get(i)));
        }
        return compressedFiles;
    }

    public static File getCompressedFile(Context context, FileModel fileModel){
        return compressFile(context,fileModel.getFilePath());
    }

    public static File getCompressedFile(Context context, String filePath){
        return compressFile(context,filePath);
    }

    /**
     * Same as the FileModel overload, but it takes raw paths.
     */
    public static ArrayList<File> getCompressedFiles(Context context, List<String> filePaths) {
        ArrayList<File> compressedFiles = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            compressedFiles.add(compressFile(context,filePaths.get(i)));
        }
        return compressedFiles;
    }

    /**
     * Skips paths that StringUtils.isInvalid rejects, so the result can be shorter than the input
     * and indices need not line up.
     */
    public static ArrayList<File> compressFiles(Context context, String [] files) {
        ArrayList<File> compressedFiles = new ArrayList<>();
        for (String path: files) {
            if (!StringUtils.isInvalid(path))
                compressedFiles.add(compressFile(context,path));
        }
        return compressedFiles;
    }

    /**
     * Uses Compressor's default settings. When any exception occurs, the returned File is the
     * uncompressed original, so callers cannot tell from the result whether compression happened.
     * Sizes are logged in whole KB.
     */
    public static File compressFile(Context context, String filePath) {
        File file = new File(filePath);
        try {
            Log.i(TAG, "compressFile: before=" + file.length()/1024);
            file = new Compressor(context).compressToFile(file);
            Log.i(TAG, "compressFile: after=" + file.length()/1024);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Compresses to JPEG within maxWidth x maxHeight at the given quality into <app
     * pictures>/CompressedImages. The output name is "compressed_" plus the source name, so
     * "photo.png" becomes "compressed_photo.png" and keeps its extension. Returns null only on
     * IOException; other exceptions reach the caller.
     */
    public static File compressToRangedFile(@NonNull Context context, String filename, @IntRange(from = 1) int maxWidth,
                                            @IntRange(from = 1) int maxHeight, @IntRange(from = 1, to = 100) int quality){
        try {
            File fileToCompress = new File(filename);
            // Converts bytes to MB as a double; 3145728 bytes logs 3.0.
            Log.i("printSize","Actual file size: "+fileToCompress.length()/(1024.0*1024.0)+ " MB");
            File compressDestDire = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CompressedImages");
            // Creates the destination folder on first use.
            if(!compressDestDire.exists()){
                compressDestDire.mkdirs();
            }
            // Only the name of this File is used; the folder is passed separately through
            // setDestinationDirectoryPath.
            File compressedDestFile = new File(compressDestDire, "compressed_" + fileToCompress.getName());
            File finalFile = (new Compressor(context))
                    .setMaxWidth(maxWidth)
                    .setMaxHeight(maxHeight)
                    .setQuality(quality)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(compressDestDire.getAbsolutePath())
                    .compressToFile(fileToCompress,compressedDestFile.getName());

            Log.i("printSize","Compressed file size: "+finalFile.length()/(1024.0)+ " KB");
            return finalFile;
        }catch (IOException e) {
            e.printStackTrace();
            Log.e("printWhere","Compression failed.");
        }

        return null;
    }


    /**
     * Creates thumbnail if the file to upload is image
     * **/
    public static void createImageThumbnail(Context context, Uri fileUri, File thumbFile) {
        // Compresses first so the decode works on a smaller image, then scales to height 64 while
        // keeping the aspect ratio. For example, 4000x3000 gives ratio 1.333, width 85.33,
        // truncated to 85 by intValue. Any failure, including a null bitmap from decodeStream, is
        // printed and no thumbnail is written.
        try {
            // The Uri's path component is treated as a filesystem path.
            File bitmapFile = compressFile(context,fileUri.getPath());
            FileInputStream inputStream = new FileInputStream(bitmapFile.getAbsolutePath());
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
            Float width = Float.valueOf(bitmap.getWidth()), height = Float.valueOf(bitmap.getHeight());
            Float aspectRatio = width / height;
            // fixed height of 64, width keeps the aspect ratio
            height = (float) 64;
            width = aspectRatio * height;
            // Passing false as the filter gives nearest-neighbour scaling.
            bitmap = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), false);
            saveThumbnail(thumbFile,bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates thumbnail if the file to upload is video
     * */
    public static void createVideoThumbnail(Context context, Uri fileUri, File thumbFile) {
        // Reads the video from the Uri's path. If ThumbnailUtils returns null, saveThumbnail's
        // compress call throws, that exception is caught there, and thumbFile is left empty.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileUri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        saveThumbnail(thumbFile, bitmap);
    }

    /**
     * Creates thumbnail if the file to upload is document
     * **/
    public static void createDocumentThumbnail(Context context, Uri fileUri, File thumbFile) {
        // Opens the Uri through the content resolver, renders page 0 at its size in points into an
        // ARGB_8888 bitmap, and saves it as a JPEG thumbnail.
        PdfDocument pdfDocument = null;
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(fileUri, "r");
            pdfDocument = pdfiumCore.newDocument(parcelFileDescriptor);

            // The page must be opened before its size can be read or it can be rendered.
            pdfiumCore.openPage(pdfDocument, 0);
            int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
            int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, width, height);
            // Closes the document right after rendering and nulls the reference, so the finally
            // block does not close it a second time. If an earlier step fails, finally closes it
            // instead.
            pdfiumCore.closeDocument(pdfDocument);
            pdfDocument = null;
            saveThumbnail(thumbFile, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != pdfDocument)
                pdfiumCore.closeDocument(pdfDocument);
            // The descriptor is closed after the document, in its own try so a close failure is
            // only printed.
            if (null != parcelFileDescriptor) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites thumbFile with JPEG at quality 100. The stream is closed in finally, and the
     * bitmap is neither recycled nor kept.
     */
    private static void saveThumbnail(File thumbFile, Bitmap bitmap) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fout) {
                try {
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns "." plus the text after the last dot: "clip.final.mp4" gives ".mp4", while a name
     * without a dot such as "README" gives ".README".
     */
    public static String getTempFileSuffix(String fileName) {
        String [] splitArray = fileName.split("\\.");
        Log.i(TAG, "getTempFileSuffix: ." + splitArray[splitArray.length - 1]);
        return ("." + splitArray[splitArray.length - 1]);
    }

    /**
     * Formats mm:ss with zero padding, and minutes never roll over into hours: 3725000 ms is 3725
     * s, which gives 62 min and 5 s, so "62:05".
     */
    public static String getPlaybackDuration(int durationInMillis) {
        Integer millis = durationInMillis;
        Integer seconds = millis / 1000;
        Integer minutes = seconds / 60;

        Integer second = seconds % 60;

        return ((minutes < 10 ? ("0" + minutes) : (minutes + "")) + ":") +
                (second < 10 ? ("0" + second) : ("" + second));
    }

    /**
     * Sizes of at least 1048576 bytes show whole MB, and smaller ones show whole KB, by integer
     * division: 1500000 gives "1.0 MB", 1500 gives "1.0 KB" and 500 gives "0.0 KB".
     */
    public static String getFileSize(long sizeInBytes) {
        long MB_Index = 1024l * 1024l;
        long KB_Index = 1024l;
        long MBs = sizeInBytes / MB_Index;
        // the fractional part always renders as 0
        if (MBs > 0l)
            return (MBs + "." + 0l * (sizeInBytes % MB_Index)) + " MB";
        else
            return ((sizeInBytes / KB_Index) + "." + 0l * (sizeInBytes % KB_Index)) + " KB";
    }

    /**
     * Document Uris are resolved by authority: primary external-storage ids become a path under
     * the storage root, download ids are looked up in public downloads, and media ids of the form
     * "type:id" are queried by _id in the matching MediaStore table. Other content Uris are
     * queried directly, except the photos authority, which returns its last path segment. File
     * Uris return their path, and everything else returns null.
     */
    public static String getInternalStoragePath(final Context context, final Uri uri) throws IOException {
        String selection = null;
        String [] selectionArgs = null;
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String [] split = docId.split(":");
                final String type = split[0];
                // Only the "primary" volume is handled: "primary:DCIM/a.jpg" becomes
                // <storage>/DCIM/a.jpg. Other volumes fall through to return null.
                if (PRIMARY_STORAGE.equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf throws NumberFormatException for a non-numeric id, and that
                // exception is not caught here.
                contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String [] split = docId.split(":");
                final String type = split[0];

                // MEDIA_TYPES order maps image, video and audio to their MediaStore tables; any
                // other type leaves contentUri null.
                if (MEDIA_TYPES[0].equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if (MEDIA_TYPES[1].equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if (MEDIA_TYPES[2].equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                // The id after the colon is bound as the single query argument.
                selection = "_id=?";
                selectionArgs = new String[] {split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if (URI_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();
            return getDataColumn(context, uri, selection, selectionArgs);
        } else if (URI_FILE.equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        return null;
    }

    /**
     * Returns the _data column of the first row, or null when the cursor is null or empty.
     * getColumnIndexOrThrow throws when the column is absent, and the cursor is closed in finally
     * in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String [] selectionArgs) {
        Cursor cursor = null;
        final String column = DATA;
        final String [] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return null;
    }

    /**
     * Each of these checks compares the Uri authority exactly, case-sensitively, against a fixed
     * provider authority.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Schemes and the volume type are compared ignoring case, while media types are compared
     * exactly.
     */
    private static final String PRIMARY_STORAGE = "primary", URI_FILE = "file", URI_CONTENT = "content";
    private static final String [] MEDIA_TYPES = new String[] {"image", "video", "audio"};
    private static final String DATA = "_data";

    /**
     * Returns true only when getExternalFilesDirs reports at least two volumes and the first two
     * entries are non-null.
     */
    public static boolean isSDCardAvailable(Context context) {
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        if (files.length > 1 && null != files[0] && null != files[1])
            return true;
        return false;
    }

    /**
     * Reads index 1 without checking it, so callers should confirm isSDCardAvailable first.
     * Climbing four parents from <volume>/Android/data/<package>/files reaches the volume root.
     */
    private static String getSDCardRotPath(Context context) {
        File file = ContextCompat.getExternalFilesDirs(context, null)[1];
        file = file.getParentFile().getParentFile().getParentFile().getParentFile();
        Log.i(TAG, "getSDCardRotPath: " + file);
        return file.getAbsolutePath();
    }

    /**
     * For a tree id such as "<volume>:Music", the part after the colon is appended to the second
     * volume's root, which gives <root>/Music. The volume part is ignored, and Uris from other
     * authorities return null.
     */
    public static String getExternalStoragePath(Context context, Uri treeUri) {
        String [] split;
        String type;
        if (isExternalStorageDocument(treeUri)) {
            final String docId = DocumentsContract.getTreeDocumentId(treeUri);
            split = docId.split(":");
            type = split[0];
            return (getSDCardRotPath(context)).concat("/").concat(split[1]);
        }
        return null;
    }

    /**
     * Maps extensions to MIME types. Keys are lowercase and lookups are case-sensitive.
     */
    private static final HashMap<String, String> mimeTypes = new HashMap<>();
    static {
        // Audios mime type
        mimeTypes.put("aac", "audio/x-aac");
        mimeTypes.put("adp", "audio/adpcm");
        mimeTypes.put("mpga", "audio/mpeg");
        mimeTypes.put("oga", "audio/ogg");
        mimeTypes.put("wav", "audio/x-wav");
        mimeTypes.put("mp3", "audio/mp3");
        mimeTypes.put("mp4a", "audio/mp4");

        // Videos mime type
        mimeTypes.put("avi", "video/x-msvideo");
        mimeTypes.put("3g2", "video/3gpp2");
        mimeTypes.put("3gp", "video/3gpp");
        mimeTypes.put("m4v", "video/x-m4v");
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("xlv", "video/x-flv");

        // Images mime type
        mimeTypes.put("bmp", "image/bmp");
        mimeTypes.put("cgm", "image/cgm");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("jpg", "image/jpg");
        mimeTypes.put("jpeg", "image/jpeg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("psd", "image/vnd.adobe.photoshop");
        mimeTypes.put("mdi", "image/vnd.ms-modi");
        mimeTypes.put("svg", "image/svg");

        // Texts mime types
        mimeTypes.put("txt", "text/plain");

        // Documents mime type
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("doc", "application/vnd.ms-word");
        mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("karbon", "application/vnd.kdee.karbon");
        mimeTypes.put("oxt", "application/vnd.openofficeorg.extension");
        mimeTypes.put("mdb", "application/x-msaccess");
        mimeTypes.put("dvi", "application/x-dvi");

        // Compressed mime type
        mimeTypes.put("zip", "application/zip");
        mimeTypes.put("rar", "application/x-rar-compressed");
    }

    public static String getMimeType(String filePath) {
        String nameFile = new File(filePath).getName();
        String[] ext = nameFile.split("\\.");
        Log.i(TAG, "getMimeType: " + ext[ext.length - 1]);
        String mimeType = mimeTypes.get(ext[ext.length - 1]);
        if (null == mimeType)
            mimeType = "file/*";
        return mimeType;
    }

    /**
     * Returns the part before '/' of the MIME type, e.g. "audio" for ".mp3" and "file" for unknown
     * extensions.
     */
    public static String getFileCategory(String filePath) {
        String category;

        String mimeType = getMimeType(filePath);

        Log.i(TAG, "getFileCategory. " + mimeType.split("/")[0]);
        category = mimeType.split("/")[0];
        return category;
    }

    /**
     * Combines results with &&, so after the first failed deletion the later files are skipped and
     * stay on disk. An empty list returns true.
     */
    public static boolean deleteFileFromStorage(ArrayList<File> compressedFiles){
        boolean isDeleted = true;
        try{
            for(File file:compressedFiles){
                isDeleted = isDeleted && deleteFileFromStorage(file);
            }
        }catch (Exception e){
            Log.e(FileManager.TAG, "deleteFileFromStorage: "+e.getMessage());
        }
        return isDeleted;
    }

    /**
     * Returns false when delete fails or throws.
     */
    public static boolean deleteFileFromStorage(File file){
        boolean isDeleted = false;
        try{
            isDeleted = file.delete();
        }catch (Exception e){
            Log.e(FileManager.TAG, "deleteFileFromStorage: "+e.getMessage());
        }
        return isDeleted;
    }

    /**
     * Copies the whole input channel from position 0 with transferTo. The nested finally closes
     * the output channel even if closing the input channel throws.
     */
    public static void copyFile(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = inputStream.getChannel();
            outputChannel = outputStream.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } finally {
            try {
                if (null != inputChannel) {
                    inputChannel.close();
                }
            } finally {
                if (null != outputChannel) {
                    outputChannel.close();
                }
            }
        }
    }
}
