/*
 * Handles a start request that carries "url", "name" and "recordId" extras. It creates an empty
 * file in a GyroCoach folder on external storage and passes the URL and name to
 * Utility.imageDownload. When the download callback returns a file, it looks up the
 * GyroCoachRecordData whose StartTime equals the record id. If that record exists, an encoded copy
 * of the picture is stored on it; otherwise a notification points to the file. Every path returns
 * START_STICKY, so a restart with a null intent is checked first, and onBind returns null because
 * clients only start the service.
 */
package com.cylevia.smartmotion.smartapp.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroCoachRecordDataDao;
import com.cylevia.smartmotion.smartapp.android.R;

import java.io.File;
import java.io.IOException;

public class PictureDownloadService extends Service {

    public PictureDownloadService() {
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
        // a sticky restart delivers a null intent
        if (intent == null)
            return START_STICKY;
		Bundle extras = intent.getExtras();
		if (extras != null) {			
			final String strGoodPUrl = extras.getString("url");
			final String strGoodName = extras.getString("name");
            // Bundle.getLong yields 0 when "recordId" is absent, so the lookup then matches
            // StartTime 0.
            final long recordId = extras.getLong("recordId");
			// Colons are removed only from the local file name, so "12:30.jpg" becomes "1230.jpg";
			// imageDownload and the notification still get the original name.
			String strName = strGoodName.replaceAll(":", "");

            File mFilePath = new File(Environment.getExternalStorageDirectory().getPath() + "/GyroCoach/");
            if(mFilePath.exists()==false)
                mFilePath.mkdir();
            File mFile = new File(Environment.getExternalStorageDirectory().getPath() + "/GyroCoach/"+strName);
            // Drops the request when the name resolves outside the folder, for example a name such
            // as "../x".
            if (!isInsideFolder(mFilePath, mFile))
                return START_STICKY;
            try {
                // An IOException here is only logged, and the download still goes ahead.
                mFile.createNewFile();
            } catch (IOException e) {
                Log.e("IOException", e.getLocalizedMessage());
            }
            Utility.imageDownload(this, strGoodPUrl, strGoodName, new Utility.PicFinishedCallback() {
				@Override
				public void finishedCallback(File mFile) {
					// A null file means the download gave nothing, so the record update and the
					// notification are both skipped.
					if(mFile==null)
						return;
                    GyroCoachRecordDataDao mGyroCoachRecordDataDao = AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao();
					GyroCoachRecordData mGyroCoachRecordData = mGyroCoachRecordDataDao.queryBuilder()
							.where(GyroCoachRecordDataDao.Properties.StartTime.eq(recordId))
							.unique();
                    if(mGyroCoachRecordData==null){
					    Utility.sendNotification(PictureDownloadService.this, getString(R.string.coach_pic), R.mipmap.ic_launcher, strGoodPUrl, strGoodName,mFile.getAbsolutePath());
                    }else{
                        // The record keeps the picture as the text the coach records screens show.
                        mGyroCoachRecordData.setItem_data(Utility.encryptImageFile(mFile.getAbsolutePath()));
                        // Writes the updated record back, replacing the stored row that has the
                        // same key.
                        mGyroCoachRecordDataDao.insertOrReplace(mGyroCoachRecordData);
                    }
				}
			});
		}
		// This is also reached when the intent has no extras, in which case nothing is done.
		return START_STICKY;
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The added separator keeps a sibling such as ".../GyroCoachOld" from matching the
            // prefix ".../GyroCoach"; if either path cannot be resolved, the file counts as
            // outside.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
}
