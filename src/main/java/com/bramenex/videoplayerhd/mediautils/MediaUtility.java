/*
 * Finds video files on external storage and turns them into the lists and intents the browsing
 * screens use. getVideoFiles walks the storage tree recursively once and keeps the result until
 * clearCachedFiles. getMediaFolders groups that cached list by parent directory. onItemClick opens
 * a folder screen or the player, depending on the clicked item's type. millisToString formats
 * playback times.
 */
package com.bramenex.videoplayerhd.mediautils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.bramenex.videoplayerhd.MediaFolderActivity;
import com.bramenex.videoplayerhd.SettingsActivity;
import com.bramenex.videoplayerhd.VideoPlayer;
import com.bramenex.videoplayerhd.adapter.MediaAdapter;
import com.bramenex.videoplayerhd.entity.MediaFolder;
import com.bramenex.videoplayerhd.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

public class MediaUtility {
    private static final String[] VIDEO_EXTENSIONS = {".3gp", ".asf", ".avi", ".divx", ".f4v", ".flv", ".m2ts",
            ".m4v", ".mkv", ".mov", ".mp4", ".mpeg", ".mpg", ".mts", ".ogv", ".rm", ".rmvb", ".ts", ".vob",
            ".webm", ".wmv"};
    /**
     * Read and reset only under the class lock, in getVideoFiles and clearCachedFiles.
     */
    private static ArrayList<VideoFile> smVideoFiles;

    public static synchronized ArrayList<VideoFile> getVideoFiles(Context inContext) {
        if (null == smVideoFiles) {
            ArrayList<VideoFile> videoFiles = new ArrayList<VideoFile>();
            // The .nomedia setting is read only when a scan runs, so a change to it takes effect
            // after clearCachedFiles.
            addVideoFiles(Environment.getExternalStorageDirectory(), SettingsActivity.isNoMediaInclude(inContext), videoFiles);
            smVideoFiles = videoFiles;
        }
        return smVideoFiles;
    }

    private static void addVideoFiles(File inFolder, boolean inNoMediaInclude, ArrayList<VideoFile> outFiles) {
        File[] files = inFolder.listFiles();
        // listFiles gives null for a folder it cannot list, and that folder is skipped. A folder
        // holding a .nomedia file is skipped together with all its subfolders unless the setting
        // includes them.
        if (null == files || (!inNoMediaInclude && new File(inFolder, ".nomedia").exists())) {
            return;
        }
        // Sorting by pathname makes the scan order repeatable, and with it the folder order in
        // getMediaFolders.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addVideoFiles(file, inNoMediaInclude, outFiles);
            } else if (isVideoFile(file.getName())) {
                String name = file.getName();
                // Every extension in VIDEO_EXTENSIONS starts with a dot, so lastIndexOf finds one
                // here; for movie.mkv this looks for movie.srt in the same folder.
                File subTitle = new File(inFolder, name.substring(0, name.lastIndexOf('.')) + ".srt");
                outFiles.add(new VideoFile(name, file.getAbsolutePath(), inFolder.getName(),
                        subTitle.isFile() ? subTitle.getAbsolutePath() : null));
            }
        }
    }

    private static boolean isVideoFile(String inName) {
        // Matching ignores case, so CLIP.MP4 counts as .mp4.
        String name = inName.toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<MediaFolder> getMediaFolders(Context inContext) {
        // LinkedHashMap keeps folders in first-seen order, which follows the sorted scan.
        LinkedHashMap<String, ArrayList<VideoFile>> folderMap = new LinkedHashMap<String, ArrayList<VideoFile>>();
        for (VideoFile videoFile : getVideoFiles(inContext)) {
            String folderPath = new File(videoFile.getPath()).getParent();
            if (!folderMap.containsKey(folderPath)) {
                folderMap.put(folderPath, new ArrayList<VideoFile>());
            }
            folderMap.get(folderPath).add(videoFile);
        }
        ArrayList<MediaFolder> mediaFolders = new ArrayList<MediaFolder>();
        for (ArrayList<VideoFile> videoList : folderMap.values()) {
            // No list is empty, because a list is created only just before a file is added to it.
            mediaFolders.add(new MediaFolder(videoList.get(0).getParent(), videoList));
        }
        return mediaFolders;
    }

    public static synchronized void clearCachedFiles() {
        smVideoFiles = null;
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = parent.getContext();
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MediaFolder) {
            Intent intent = new Intent(context, MediaFolderActivity.class);
            intent.putExtra("mediaitems", (MediaFolder) item);
            context.startActivity(intent);
        } else if (item instanceof VideoFile) {
            VideoFile videoFile = (VideoFile) item;
            // The player receives the adapter's whole list, and position below is passed along as
            // the chosen item's index.
            VideoPlayer.setFolderMediaList(((MediaAdapter) parent.getAdapter()).getAllItems());
            Intent intent = new Intent(context, VideoPlayer.class);
            intent.setData(Uri.fromFile(new File(videoFile.getPath())));
            intent.putExtra("cur_item_position", position);
            intent.putExtra(VideoPlayer.SUB_TITLE, videoFile.getSubTitlePath());
            context.startActivity(intent);
        }
    }

    /**
     * Drops leftover milliseconds and shows hours only when there are any: 3723000 gives 1:02:03,
     * 65000 gives 1:05 and -65000 gives -1:05.
     */
    public static String millisToString(long millis) {
        String sign = millis < 0 ? "-" : "";
        long seconds = Math.abs(millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%s%d:%02d:%02d", sign, hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%s%d:%02d", sign, seconds / 60, seconds % 60);
    }
}
