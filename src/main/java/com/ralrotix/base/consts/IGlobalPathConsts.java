/*
 * Shared intent extra keys and storage paths. All paths except one sit under a save_money folder,
 * on external storage when it is mounted and under the data directory otherwise.
 */
package com.ralrotix.base.consts;

import android.os.Environment;

import com.ralrotix.base.utils.ContextUtil;

import java.io.File;

public interface IGlobalPathConsts {
    String EXTRA_PARAMS = "ExtraData";
    String EXTRA_PARAMS1 = "ExtraDataOne";
    String EXTRA_PARAMS2 = "ExtraDataTwo";

    interface IGlobalDefultData{
    }

    String SDCARD_FOLDER_NAME = "save_money";
    /**
     * Evaluated once, when the interface is initialised, so a later change in storage state does
     * not move these paths.
     */
    String SDCARD = (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? Environment
            .getExternalStorageDirectory() : Environment.getDataDirectory()).getPath();
    String PATH_MAIN = SDCARD + File.separator + SDCARD_FOLDER_NAME;
    String PATH_DATA_CACHE = PATH_MAIN + File.separator + "data_cache";
    String PATH_IMAGE_CACHE = PATH_MAIN + File.separator + "images_cache";
    String PATH_IMAGE_SCAN = PATH_MAIN + File.separator + "images_scan";
    String PATH_CAMERA_IMAGE = PATH_MAIN + File.separator + "images_camera";
    String PATH_LOG = PATH_MAIN + File.separator + "debug_log.txt";
    String PATH_FILE_DOWNLOAD = PATH_MAIN + File.separator + "downloads";
    /**
     * Reading any non-constant field here initialises the interface and runs this call, so
     * ContextUtil must already hold a context by then. This path lives in the app's internal files
     * directory, not under SDCARD.
     */
    String PATH_ADDRESS_TEST_FILE = ContextUtil.get().getContext().getFilesDir() + File.separator + SDCARD_FOLDER_NAME + File.separator + "test.txt";
    String OPEN_REPACKET_FILE = PATH_MAIN + File.separator + "net.txt";

}
