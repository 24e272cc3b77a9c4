package app.qrscan;

import android.app.ActivityManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public final class StorageInfo {

	public final long totalRam;
	public final long totalInternalMemory;
	public final long totalExternalMemory;
	public final boolean hasExternalSdCard;

	public StorageInfo(final DeviceContext dc) {
		hasExternalSdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		long totalMemorySize = 0;
		if (dc.activityManager != null) {
			dc.activityManager.getMemoryInfo(memoryInfo);
			totalMemorySize = memoryInfo.totalMem;
		}
		if (totalMemorySize == 0) {
			try {
				final RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
				final String load = reader.readLine();
				totalMemorySize = Integer.parseInt(load.replaceAll("\\D+", ""));
				reader.close();
			} catch (final IOException e) {
			}
		}
		totalRam = totalMemorySize;
		final File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		totalInternalMemory = totalBlocks * blockSize;
		long totalExternalMemorySize = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCard = Environment.getExternalStorageDirectory();
			stat = new StatFs(sdCard.getPath());
			blockSize = stat.getBlockSizeLong();
			totalBlocks = stat.getBlockCountLong();
			totalExternalMemorySize = totalBlocks * blockSize;
		}
		totalExternalMemory = totalExternalMemorySize;
	}
	public static JSONObject toJson(StorageInfo vo) {
        JSONObject objJson = null;
        try {
            objJson = new JSONObject();
            objJson.put("hasExternalSDCard", vo.hasExternalSdCard ? 1 : 0);
            objJson.put("totalRAM", String.valueOf(vo.totalRam));
            objJson.put("totalInternalMemorySize", String.valueOf(vo.totalInternalMemory));
            objJson.put("totalExternalMemorySize", String.valueOf(vo.totalExternalMemory));
        } catch (Exception e) {
            objJson = null;
        }
        return objJson;
    }
}
