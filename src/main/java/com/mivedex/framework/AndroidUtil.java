/*
 * Static Android helpers that all use one application context taken from
 * BaseApplication.mInstance; activity-bound calls such as pickers, NFC and the soft keyboard go
 * through BaseApplication.mActivity. A file's MIME type comes from its extension, first through
 * the platform MimeTypeMap and then a local fallback table, and that type drives sharing, opening
 * and icon lookup. Capture and recording helpers write to fixed per-package file names in public
 * media folders or the external cache. Longer work (zipping, unzipping, OBB copying, image
 * loading) runs in AsyncTask subclasses, whose results come back on the UI thread through callback
 * interfaces or by replacing a placeholder drawable.
 */
package com.mivedex.framework;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.mivedex.threecharacterprimer.MainActivity;
import com.mivedex.threecharacterprimer.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class AndroidUtil
{	
	public static final String TAG = "AndroidUtil";
	
	/**
	 * Read once, when this class is first initialised, so BaseApplication.mInstance must already
	 * be set by then; if it is not, this field stays null and every helper that uses it throws.
	 */
	public static final BaseApplication mApplication = BaseApplication.mInstance;
	
	/**
	 * Built by prepareNFCFDS and read by enableNFCFDS, so prepareNFCFDS has to run first for
	 * foreground dispatch to have a target and a set of filters.
	 */
	private static PendingIntent mPendingIntentNFCFDS;
	private static IntentFilter[] mIntentFilterArrayNFCFDS;
	
	private static final String GENERAL_MIME_TYPE = "*/*";
	
	/**
	 * Fallback table used by getMimeType only when the platform MimeTypeMap knows nothing about an
	 * extension; all its keys are lower case and the lookup is case-sensitive.
	 */
	private static HashMap<String, String> mMimeTypes = new HashMap<String, String>();
		
	static {
		mMimeTypes.put("", GENERAL_MIME_TYPE);
		
		mMimeTypes.put("png", "image/png");
		mMimeTypes.put("gif", "image/gif");
		mMimeTypes.put("jpg", "image/jpg");
		mMimeTypes.put("jpeg", "image/jpeg");
		mMimeTypes.put("bmp", "image/bmp");
		
		mMimeTypes.put("mp3", "audio/mp3");
		mMimeTypes.put("wav", "audio/wav");
		mMimeTypes.put("ogg", "audio/x-ogg");
		
		mMimeTypes.put("mid", "audio/mid");
		mMimeTypes.put("midi", "audio/midi");
		
		mMimeTypes.put("amr", "audio/AMR");
		mMimeTypes.put("aac", "audio/aac");
		mMimeTypes.put("rm", "audio/x-pn-realaudio");
		
		mMimeTypes.put("mpeg", "video/mpeg");
		mMimeTypes.put("3gp", "video/3gpp");
		mMimeTypes.put("avi", "video/x-msvideo");
		mMimeTypes.put("rmvb", "video/x-pn-realvideo");
		mMimeTypes.put("mp4", "video/mp4");
		mMimeTypes.put("ts", "video/mp2t");
		
		mMimeTypes.put("mkv", "video/x-matroska");
		mMimeTypes.put("swf", "*/swf");
		
		mMimeTypes.put("jar", "application/java-archive");
		mMimeTypes.put("zip", "application/zip");
		mMimeTypes.put("rar", "application/x-rar-compressed");
		mMimeTypes.put("gz", "application/gzip");
		
		mMimeTypes.put("htm", "text/html");
		mMimeTypes.put("html", "text/html");
		mMimeTypes.put("php", "text/php");
		mMimeTypes.put("txt", "text/plain");
		mMimeTypes.put("csv", "text/csv");
		mMimeTypes.put("xml", "text/xml");
		
		mMimeTypes.put("epub", "application/epub+zip");
		mMimeTypes.put("apk", "application/vnd.android.package-archive");
	}

	public static void openURLInBrowser(String pURL)
	{
		// Started from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK
		// is needed; without it the platform refuses to start the activity.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(pURL));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApplication.startActivity(i);
	}
	
	public static void shareText(String subject, String text)
	{
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(Intent.EXTRA_TEXT, text);	    
	    // Wrapping the send intent in a chooser makes the user pick a target every time, under the
	    // ShareVia string, instead of going straight to a saved default.
	    intent = Intent.createChooser(intent, mApplication.getText(R.string.ShareVia));
	    
	    // Removes the chooser from the task when the task is reset (relaunched from the launcher),
	    // so the user does not come back to a stale share dialog.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    mApplication.startActivity(intent);
	}

	public static void shareFile(File file)
	{
		if(file != null)
		{
		    Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setType(getMimeType(file));
	        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	        intent = Intent.createChooser(intent, mApplication.getText(R.string.ShareVia));
	        
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	        
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mApplication.startActivity(intent);
		}
	 }

	public static void shareFiles(ArrayList<File> files)
	{
		if(files != null && files.size() > 0)
		{
			Intent intent;
			
		    intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		    
		    if(isAllSameMimeType(files))
		    	intent.setType(getMimeType(files.get(0)));
		    else
		    if(isAllSameMimeTypeCategory(files))
		    	intent.setType(getMimeTypeCategory(files.get(0)) + "/*");
		    else
		    	intent.setType(GENERAL_MIME_TYPE);
		    
		    ArrayList<Uri> fileUris = new ArrayList<Uri>();
			for(File file : files)
				fileUris.add(Uri.fromFile(file));
			
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);	
			intent = Intent.createChooser(intent, mApplication.getText(R.string.ShareVia));
	        
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	        
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mApplication.startActivity(intent);
		}
	 }
	
	/**
	 * Compares every file's MIME type with the first file's and stops at the first mismatch. An
	 * empty list never sets the expected type and returns true.
	 */
	public static boolean isAllSameMimeType(ArrayList<File> files)
	{
		String mimeTypeExpected = null;
		for(File file : files)
		{
			String mimeType = getMimeType(file);
			
			if(mimeTypeExpected == null)
				mimeTypeExpected = mimeType;
			else
			if(!mimeType.equals(mimeTypeExpected))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Same comparison as isAllSameMimeType, but on the part before the slash, so image/png and
	 * image/jpeg count as equal. An empty list returns true.
	 */
	public static boolean isAllSameMimeTypeCategory(ArrayList<File> files)
	{
		String mimeTypeCategoryExpected = null;
		for(File file : files)
		{
			String mimeTypeCategory = getMimeTypeCategory(file);
			
			if(mimeTypeCategoryExpected == null)
				mimeTypeCategoryExpected = mimeTypeCategory;
			else
			if(!mimeTypeCategory.equals(mimeTypeCategoryExpected))
				return false;
		}
		
		return true;
	}
	
	public static void openFile(File file)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Sends the URI and the guessed type together; setting only one of the two would clear the
		// other on the intent.
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
		intent = Intent.createChooser(intent, mApplication.getText(R.string.OpenWith));
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApplication.startActivity(intent);
	}
	
	public static void openContact(int requestID)
	{
		Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);  
		// The picked contact comes back through the current activity's onActivityResult under
		// requestID, so BaseApplication.mActivity must be the activity that expects it.
		BaseApplication.mActivity.startActivityForResult(contactIntent, requestID);
	}
	
	/**
	 * Always the same path, <Music>/<package>.3gp, so each recording replaces the last. With
	 * resetFile true any old file is deleted first, so a failed recording leaves no stale audio
	 * behind.
	 */
	public static File getRecorderAudioFile(boolean resetFile)
	{
		File recorderAudioFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		recorderAudioFileDir.mkdirs();
		File recorderAudioFile = new File(recorderAudioFileDir, (mApplication.getPackageName() + ".3gp"));
		
		if(resetFile)	
			if(recorderAudioFile.exists())
				recorderAudioFile.delete();
		
		return recorderAudioFile;
	}


	/**
	 * Fixed <Pictures>/<package>.png target for the camera; unlike the video and audio helpers it
	 * never deletes an old file.
	 */
	public static File getCameraImageFile()
	{
		File cameraImageFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		cameraImageFileDir.mkdirs();
		return new File(cameraImageFileDir, (mApplication.getPackageName() + ".png"));
	}
	
	/**
	 * Fixed <Movies>/<package>.3gp target; resetFile deletes any earlier capture before a new one
	 * is written.
	 */
	public static File getCameraVideoFile(boolean resetFile)
	{
		File cameraVideoFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		cameraVideoFileDir.mkdirs();
		File cameraVideoFile = new File(cameraVideoFileDir, (mApplication.getPackageName() + ".3gp"));
		
		if(resetFile)	
			if(cameraVideoFile.exists())
				cameraVideoFile.delete();
		
		return cameraVideoFile;
	}
	
	public static File getTempAudioFile()
	{
		// Resolves to the same <cache>/<package>.3gp path as getTempVideoFile().
		File tempAudioFileDir = mApplication.getExternalCacheDir();
		tempAudioFileDir.mkdirs();
		return new File(tempAudioFileDir, (mApplication.getPackageName() + ".3gp"));
	}
	
	/**
	 * Adds the given name between the package and the suffix, so pFileName "clip" gives
	 * <cache>/<package>.clip.3gp; the same name here and in getTempVideoFile(String) gives the
	 * same file.
	 */
	public static File getTempAudioFile(String pFileName)
	{
		File tempAudioFileDir = mApplication.getExternalCacheDir();
		tempAudioFileDir.mkdirs();
		return new File(tempAudioFileDir, (mApplication.getPackageName() + "." + pFileName + ".3gp"));
	}
	
	public static File getTempVideoFile()
	{
		File tempVideoFileDir = mApplication.getExternalCacheDir();
		tempVideoFileDir.mkdirs();
		return new File(tempVideoFileDir, (mApplication.getPackageName() + ".3gp"));
	}
	
	public static File getTempVideoFile(String pFileName)
	{
		File tempVideoFileDir = mApplication.getExternalCacheDir();
		tempVideoFileDir.mkdirs();
		return new File(tempVideoFileDir, (mApplication.getPackageName() + "." + pFileName + ".3gp"));
	}
	
	/**
	 * Deletes only direct children of the external cache folder. File.delete fails on a non-empty
	 * subfolder, so nested content stays, and a missing cache folder leaves the method doing
	 * nothing.
	 */
	public static void clearCacheDir()
	{
		File cacheDir = mApplication.getExternalCacheDir();
		
		if(cacheDir != null && cacheDir.exists() && cacheDir.isDirectory())
		{
			// Delete every file in the cache directory
			File[] cachedFiles = cacheDir.listFiles();
			for(File f : cachedFiles)
				f.delete();
		}
	}
	
	/**
	 * A fixed name, temp.mp3, without the package prefix, so each call returns the same file.
	 */
	public static File getTempMp3File()
	{
		File tempAudioFileDir = mApplication.getExternalCacheDir();
		tempAudioFileDir.mkdirs();
		return new File(tempAudioFileDir, "temp.mp3");
	}
	
	/**
	 * The setter order here (source, format, encoder, output file, limits, prepare, start) follows
	 * the MediaRecorder state machine; calling them out of order throws. A limit of 0 means the
	 * matching setter is skipped and no limit applies. Any failure gives null, which
	 * stopRecordingAudio accepts.
	 */
	public static MediaRecorder startRecordingAudio(int durationLimit,
			int sizeLimit)
	{
		MediaRecorder recorder = null;

		try
		{
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Passing true deletes the previous recording, so the recorder always writes a new
			// file at the fixed path.
			recorder.setOutputFile(getRecorderAudioFile(true).getAbsolutePath());

			if (durationLimit != 0)
				recorder.setMaxDuration(durationLimit);

			if (sizeLimit != 0)
				recorder.setMaxFileSize(sizeLimit);

			recorder.prepare();
			recorder.start();
		}
		catch (Exception e)
		{
			AndroidUtil.logException(e);
			recorder = null;
		}

		return recorder;
	}
	
	/**
	 * stop() must come before release(); the recorder cannot be used after this call, and a null
	 * recorder (a failed start) is ignored.
	 */
	public static void stopRecordingAudio(MediaRecorder pMediaRecorder)
	{
		if(pMediaRecorder != null)
		{
			pMediaRecorder.stop();
			pMediaRecorder.release();
		}
	}
	
	/**
	 * Returns a playing MediaPlayer on the music stream, or null if the file cannot be opened or
	 * prepared. The caller owns it and should end it with stopPlayingAudio.
	 */
	public static MediaPlayer startPlayingAudio(File pAudioFile)
	{
		MediaPlayer player = null;
		
		try 
		{
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			FileInputStream audioFileStream = new FileInputStream(pAudioFile);
	        // The player is given the stream's file descriptor, and the stream is closed right
	        // after setDataSource returns, before prepare.
	        player.setDataSource(audioFileStream.getFD());
	        audioFileStream.close();
	        
			player.prepare();
			player.start();
		} 
		catch (Exception e) 
		{
			AndroidUtil.logException(e);
			player = null;
		}
		
		return player;
	}
	
	/**
	 * openFd works only on assets stored uncompressed in the package; a compressed asset throws
	 * and the method returns null. The offset and length mark the asset's slice inside the package
	 * file, so the player reads only those bytes.
	 */
	public static MediaPlayer startPlayingAudioInAsset(String pAudioFile, int startOffset)
	{
		MediaPlayer player = null;
		
		try 
		{
			AssetFileDescriptor assetFileDescriptor = mApplication.getAssets().openFd(pAudioFile);
	        
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
	        assetFileDescriptor.close();
	        player.prepare();
	        
	        // startOffset is in milliseconds and is applied only when positive, after prepare and
	        // before start, so playback begins at that point.
	        if(startOffset > 0)
				player.seekTo(startOffset);
	        
			player.start();
		} 
		catch (Exception e) 
		{
			AndroidUtil.logException(e);
			player = null;
		}
		
		return player;
	}
	
	public static void pausePlayingAudio(MediaPlayer pMediaPlayer)
	{
		if(pMediaPlayer != null)
			pMediaPlayer.pause();
	}
	
	/**
	 * Calling start() on a paused player continues from where it stopped.
	 */
	public static void resumePlayingAudio(MediaPlayer pMediaPlayer)
	{
		if(pMediaPlayer != null)
			pMediaPlayer.start();
	}
	
	/**
	 * Like stopRecordingAudio, this releases the player, so the same object must not be resumed
	 * afterwards.
	 */
	public static void stopPlayingAudio(MediaPlayer pMediaPlayer)
	{
		if(pMediaPlayer != null)
		{
			pMediaPlayer.stop();
			pMediaPlayer.release();
		}
	}
	
	/**
	 * The camera writes straight into getCameraImageFile(), so on a successful result the image is
	 * read from that file and not from the returned intent.
	 */
	public static void openCameraForImage(int requestID)
	{
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, 
				Uri.fromFile(AndroidUtil.getCameraImageFile()));
		BaseApplication.mActivity.startActivityForResult(cameraIntent, requestID);
	}
	
	/**
	 * quality is passed as-is in EXTRA_VIDEO_QUALITY; durationLimit and sizeLimit are added only
	 * when non-zero, so 0 means no limit. The old capture is deleted first through
	 * getCameraVideoFile(true).
	 */
	public static void openCameraForVideo(int requestID, int quality, int durationLimit, int sizeLimit)
	{
		Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, 
				Uri.fromFile(AndroidUtil.getCameraVideoFile(true)));
		cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
		
		if(durationLimit != 0)
			cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
		if(sizeLimit != 0)
			cameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long)sizeLimit);
			
		BaseApplication.mActivity.startActivityForResult(cameraIntent, requestID);
	}
	
	public static void openGalleryForAudio(int requestID)
	{
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		BaseApplication.mActivity.startActivityForResult(galleryIntent, requestID);
	}
	
	public static void openGalleryForImage(int requestID)
	{
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		BaseApplication.mActivity.startActivityForResult(galleryIntent, requestID);
	}
	
	public static void openGalleryForVideo(int requestID)
	{
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		BaseApplication.mActivity.startActivityForResult(galleryIntent, requestID);
	}
	
	public static void openImageSelector(int requestID)
	{
		Intent imageSelectorIntent = new Intent(Intent.ACTION_GET_CONTENT);
		imageSelectorIntent.setType("image/*");
		BaseApplication.mActivity.startActivityForResult(imageSelectorIntent, requestID);
	}
	
	public static void openVideoSelector(int requestID)
	{
		Intent videoSelectorIntent = new Intent(Intent.ACTION_GET_CONTENT);
		videoSelectorIntent.setType("video/*");
		BaseApplication.mActivity.startActivityForResult(videoSelectorIntent, requestID);
	}
	
	/**
	 * MINI_KIND asks for the smaller of the two built-in thumbnail sizes; the result may be null
	 * if no frame can be read.
	 */
	public static Bitmap getVideoThumbnail(File pVideoFile)
	{
		return ThumbnailUtils.createVideoThumbnail(pVideoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
	}
	
	/**
	 * The content URI is first turned into a file path through the MediaStore DATA column, so it
	 * must point at a MediaStore video row.
	 */
	public static Bitmap getVideoThumbnail(Uri pVideoUri)
	{
		return ThumbnailUtils.createVideoThumbnail(AndroidUtil.getRealVideoPath(pVideoUri), MediaStore.Images.Thumbnails.MINI_KIND);
	}
	
	/**
	 * Inserts a MediaStore row that records the file's path, title and a 3gp MIME type, and
	 * returns the new content URI so the gallery can show the video.
	 */
	public static Uri addVideoToGallery(File pVideoFile, String pVideoTitle)
	{
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Video.Media.TITLE, pVideoTitle);
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
		values.put(MediaStore.Video.Media.DATA, pVideoFile.getAbsolutePath());
		return mApplication.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * Decodes in two passes: the first pass, with inJustDecodeBounds, reads only the size, and the
	 * second decodes at a power-of-two sample size. Because the first pass uses up its stream, a
	 * second stream is opened for the real decode. Returns null when the URI cannot be opened.
	 */
	public static Bitmap getMaxWidthBitmap(Uri pImageUri, int pMaxWidth)
	{
		Bitmap rBitmap = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		 try
		 {
			InputStream boundsStream = mApplication.getContentResolver().openInputStream(pImageUri);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			AndroidUtil.logDebug(TAG, "getMaxWidthBitmap Before width:" + options.outWidth + ", Height:" + options.outHeight);
			
			int sampleWidth = options.outWidth;
			 
			options.inSampleSize = 1;    
	        // Halves until the width fits. For a 3000-pixel-wide image and pMaxWidth 800: 3000 to
	        // 1500 (sample 2), then to 750 (sample 4), which fits, so the decoded width is about
	        // 750. The decoder honours only powers of two, which is why the sample size doubles.
	        while (sampleWidth > pMaxWidth){     
	        	options.inSampleSize *= 2;     
	        	sampleWidth /= 2;    
	        }   
        
	        // Must be set back to false, or the second decode would again return no pixels.
	        options.inJustDecodeBounds = false;	        
	        InputStream imageStream = mApplication.getContentResolver().openInputStream(pImageUri);
	        rBitmap = BitmapFactory.decodeStream(imageStream, null, options);
	        imageStream.close();
	        AndroidUtil.logDebug(TAG, "getMaxWidthBitmap After width:" + options.outWidth + ", Height:" + options.outHeight);
        } 
        catch (IOException e)
        {
			AndroidUtil.logException(e);
        }
		 
        return rBitmap;
	}
	
	/**
	 * Same two-pass decode as getMaxWidthBitmap, but the longer side controls the halving, so
	 * neither side ends up above pMaxBorderLength.
	 */
	public static Bitmap getMaxBorderLengthBitmap(Uri pImageUri, int pMaxBorderLength)
	{
		Bitmap rBitmap = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		 try
		 {
			InputStream boundsStream = mApplication.getContentResolver().openInputStream(pImageUri);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			AndroidUtil.logDebug(TAG, "getMaxBorderLengthBitmap Before width:" + options.outWidth + ", Height:" + options.outHeight);
			
			int sampleWidth = options.outWidth;
			int sampleHeight = options.outHeight;
			 
			options.inSampleSize = 1;    
	        // Example: a 4000x3000 image with a limit of 1000 goes to 2000x1500 (sample 2), then
	        // 1000x750 (sample 4), and stops because neither side is above 1000.
	        while (sampleWidth > pMaxBorderLength || sampleHeight > pMaxBorderLength)
	        {     
	        	options.inSampleSize *= 2;     
	        	sampleWidth /= 2;
	        	sampleHeight /= 2;
	        }
        
	        options.inJustDecodeBounds = false;	        
	        InputStream imageStream = mApplication.getContentResolver().openInputStream(pImageUri);
	        rBitmap = BitmapFactory.decodeStream(imageStream, null, options);
	        imageStream.close();
	        AndroidUtil.logDebug(TAG, "getMaxBorderLengthBitmap After width:" + options.outWidth + ", Height:" + options.outHeight);
        } 
        catch (IOException e)
        {
			AndroidUtil.logException(e);
        }
		 
        return rBitmap;
	}
	
	/**
	 * Decodes at up to twice the target width first, so the final smooth scale starts from a
	 * modest bitmap and not the full-size image, then scales to exactly pExactWidth while keeping
	 * the aspect ratio.
	 */
	public static Bitmap getExactWidthBitmap(Uri pImageUri, int pExactWidth)
	{
		Bitmap tBitmap = getMaxWidthBitmap(pImageUri, pExactWidth * 2);
		int tWidth = tBitmap.getWidth();
		int tHeight = tBitmap.getHeight();
		
		int rWidth = pExactWidth;
		// Multiplies before dividing so integer arithmetic keeps precision. Example: target 400
		// from a 750x500 decode gives 500*400/750 = 266 (truncated).
		int rHeight = tHeight * rWidth / tWidth;		
		Bitmap rBitmap = Bitmap.createScaledBitmap(tBitmap, rWidth, rHeight, true);
		
		AndroidUtil.logDebug(TAG, "getExactWidthBitmap After width:" + rBitmap.getWidth() + ", Height:" + rBitmap.getHeight());
		return rBitmap;
	}
	
	/**
	 * Decodes with a longer-side limit of twice the target, then scales so the longer side is
	 * exactly pExactBorderLength and the other side keeps the aspect ratio.
	 */
	public static Bitmap getExactBorderLengthBitmap(Uri pImageUri, int pExactBorderLength)
	{
		Bitmap tBitmap = getMaxBorderLengthBitmap(pImageUri, pExactBorderLength * 2);
		int tWidth = tBitmap.getWidth();
		int tHeight = tBitmap.getHeight();
		
		Bitmap rBitmap;
		// A square image goes to the height branch; both branches give the same size for it, since
		// width equals height.
		if(tWidth > tHeight)
		{
			// Fit to width
			int rWidth = pExactBorderLength;
			// Example: 750x500 with target 400 becomes 400x266 (500*400/750, truncated).
			int rHeight = tHeight * rWidth / tWidth;
			rBitmap = Bitmap.createScaledBitmap(tBitmap, rWidth, rHeight, true);
		}
		else
		{
			// Fit to height		
			int rHeight = pExactBorderLength;
			// Example: 500x750 with target 400 becomes 266x400.
			int rWidth = tWidth * rHeight / tHeight;
			rBitmap = Bitmap.createScaledBitmap(tBitmap, rWidth, rHeight, true);
		}
		
		AndroidUtil.logDebug(TAG, "getExactBorderLengthBitmap After width:" + rBitmap.getWidth() + ", Height:" + rBitmap.getHeight());
		return rBitmap;
	}
	
	/**
	 * Reads the DATA column of the first row the resolver returns; an empty cursor gives null.
	 * Works only for URIs whose provider exposes that column, such as MediaStore image rows.
	 */
	public static String getRealImagePath(Uri data)
	{
		String filePath = null;
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = mApplication.getContentResolver().query(data, filePathColumn, null, null, null);
		if(cursor.moveToFirst())
			filePath = cursor.getString(0);
		
		cursor.close();
		return filePath;
	}
	
	/**
	 * Same lookup as getRealImagePath, using the video DATA column; used by
	 * getVideoThumbnail(Uri).
	 */
	public static String getRealVideoPath(Uri data)
	{
		String filePath = null;
		String[] filePathColumn = {MediaStore.Video.Media.DATA};
		Cursor cursor = mApplication.getContentResolver().query(data, filePathColumn, null, null, null);
		if(cursor.moveToFirst())
			filePath = cursor.getString(0);
		
		cursor.close();
		return filePath;
	}
	
	public static boolean hasCamera()
	{
		return mApplication.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	/**
	 * executeOnExecutor exists only from HONEYCOMB on; the zip, unzip and image-loading helpers
	 * use this to choose between it and plain execute().
	 */
	public static boolean isExecutorEligible()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	/**
	 * True only when the API level supports NfcAdapter.getDefaultAdapter(Context) and the device
	 * has an adapter. Every NFC helper below checks this before isNFCEnabled.
	 */
	public static boolean isNFCEligible()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) 
		{ 
			NfcAdapter tNfcAdapter = NfcAdapter.getDefaultAdapter(mApplication);
	        if(tNfcAdapter != null)
	        	return true;
		}
		
		return false;
	}
	
	/**
	 * Calls isEnabled() on the adapter without a null check, so this must only run after
	 * isNFCEligible() has returned true, as the NFC helpers here do.
	 */
	public static boolean isNFCEnabled()
	{
        NfcAdapter tNfcAdapter = NfcAdapter.getDefaultAdapter(mApplication);
        
        if(tNfcAdapter.isEnabled())
        	return true;
       	
       return false;
	}
	
	public static void broadcastNFCWithUri(String pUri)
	{
		if(isNFCEligible() && isNFCEnabled())
		{
			if(pUri != null)
			{	
				// The URI is encoded as US-ASCII bytes and put in an absolute-URI record with an
				// empty type and id; with that record type the payload carries the URI itself.
				byte[] tUriPayload = pUri.getBytes(Charset.forName("US-ASCII"));
				NdefRecord tUriRecord = new NdefRecord(
			            NdefRecord.TNF_ABSOLUTE_URI ,
			            tUriPayload,
			            new byte[0], new byte[0]); 
				
				NdefMessage tUriMessage = new NdefMessage(new NdefRecord[] { tUriRecord });
				NfcAdapter tNfcAdapter = NfcAdapter.getDefaultAdapter(mApplication);	        	
				
				// Pushes the message only while BaseApplication.mActivity is in the foreground;
				// stopBroadcastNFC turns it off for the same activity.
				tNfcAdapter.enableForegroundNdefPush(BaseApplication.mActivity, tUriMessage);
			}
		}
	}
	
	public static void stopBroadcastNFC()
	{
		if(isNFCEligible() && isNFCEnabled())
			try
			{
				NfcAdapter tNfcAdapter = NfcAdapter.getDefaultAdapter(mApplication);
				tNfcAdapter.disableForegroundNdefPush(BaseApplication.mActivity);
			}
			catch(Exception e)
			{
				AndroidUtil.logException(e);
			}
	}
	
	/**
	 * Builds the PendingIntent that foreground dispatch fires. It targets the current activity's
	 * own class with FLAG_ACTIVITY_SINGLE_TOP, so a matching tag is delivered to the existing
	 * instance instead of starting a new one. The filters are kept as-is; a null or empty array is
	 * passed on to enableForegroundDispatch unchanged.
	 */
	public static void prepareNFCFDS(IntentFilter... pIntentFilters)
	{
		mPendingIntentNFCFDS = PendingIntent.getActivity(mApplication, 0, new Intent(mApplication, BaseApplication.mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		mIntentFilterArrayNFCFDS = pIntentFilters;
	}
	
	public static void enableNFCFDS()
	{
		if(isNFCEligible() && isNFCEnabled())
			try
			{
				NfcAdapter tNfcAdapter = NfcAdapter.getDefaultAdapter(mApplication);
				// Uses the intent and filters saved by prepareNFCFDS; the null last argument means
				// no tech lists are matched. Failures, such as an activity that is not in the
				// foreground, are caught and logged.
				tNfcAdapter.enableForegroundDispatch(BaseApplication.mActivity, mPendingIntentNFCFDS, mIntentFilterArrayNFCFDS, null);
			}
			catch(Exception e)
			{
				AndroidUtil.logException(e);
			}
	}
	
	public static void disableNFCFDS()
	{
		if(isNFCEligible() && isNFCEnabled())
			try
			{
				NfcAdapter tNfcAdapter = NfcAdapter.getDefaultAdapter(mApplication);
				tNfcAdapter.disableForegroundDispatch(BaseApplication.mActivity);
			}
			catch(Exception e)
			{
				AndroidUtil.logException(e);
			}
	}
	
	public static void installAPK(String fileName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Viewing a file URI with the package-archive MIME type hands the file to the system
		// installer. NEW_TASK is needed because this starts from the application context.
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		mApplication.startActivity(intent);
	}
	
	/**
	 * Scans /proc/cpuinfo line by line; for each line starting with Serial it keeps the text after
	 * the first colon, trimmed, so the last such line wins. "Serial : ABC" gives ABC. Returns null
	 * when the file is missing or has no such line.
	 */
	public static String getSerial()
	{
		String serial = null;
		File cpuinfo = new File("/proc/cpuinfo");
		
		if(cpuinfo.exists())
		{
			try 
			{
				BufferedReader br = new BufferedReader(new FileReader(cpuinfo));
				
				while(true)
				{
					String aLine = br.readLine();
					
					if(aLine == null)
					{	
						if(br != null)
							br.close();
						 
						break;
					}
					
					if (aLine.startsWith("Serial"))
						serial = aLine.substring(aLine.indexOf(":") + 1).trim();
				}
			} 
			catch (Exception e) 
			{
				AndroidUtil.logException(e);
			}
		}
				
		return serial;
	}
	
	public static boolean isPackageInstalled(String packageName)
	{
		try
		{
			mApplication.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch(Exception e)
		{
			AndroidUtil.logException(e);
			return false;
		}
	}
	
	/**
	 * Returns the per-device value from the secure settings table.
	 */
	public static String getAndroidID()
	{
		return Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String getMacAddress()
	{
		WifiManager wifiManager = (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Null when the Wi-Fi service has no connection info; otherwise the value the platform
		// reports.
		return (wifiInfo != null) ? wifiInfo.getMacAddress() : null;
	}
	
	public static String getIMEI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	public static String getIMSI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}
	
	public static String getPhoneNumber()
	{
		TelephonyManager telephonyManager = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getLine1Number();
	}
	
	public static String getSimSerial()
	{
		TelephonyManager telephonyManager = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimSerialNumber();
	}
	
	/**
	 * Builds a name-based (version 3) UUID from the string's UTF-8 bytes, so equal strings always
	 * map to the same UUID. A null string throws inside the try and gives null.
	 */
	public static String getUUID(String pString)
	{
		String rUUID;
		
		try
		{
			rUUID = UUID.nameUUIDFromBytes(pString.getBytes("UTF-8")).toString();
		}
		catch(Exception e)
		{
			AndroidUtil.logException(e);
			rUUID = null;
		}
		
		return rUUID;
	}
	
	/**
	 * The per-app heap limit class, in megabytes, that the system reports for this device.
	 */
	public static int getActivityMemory()
	{
		return ((ActivityManager)mApplication.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
	
	public static byte[] getByteArrayFromFile(File pFile)
	{
		byte[] rByteArray = null;
		
		try
		{
			rByteArray = getByteArrayFromInputStream(mApplication.getContentResolver().openInputStream(Uri.fromFile(pFile))); 
		}
		catch(FileNotFoundException e)
		{
			AndroidUtil.logException(e);
		}
		
		return rByteArray;
	}
	
	public static byte[] getByteArrayFromUri(Uri pFileUri)
	{
		byte[] rByteArray = null;
		
		try
		{
			rByteArray = getByteArrayFromInputStream(mApplication.getContentResolver().openInputStream(pFileUri)); 
		}
		catch(FileNotFoundException e)
		{
			AndroidUtil.logException(e);
		}
		
		return rByteArray;
	}
	
	/**
	 * Copies in 16 KB chunks until read returns -1, then closes the stream. Any read error gives
	 * null, not a partial array; the stream is closed only on the success path.
	 */
	public static byte[] getByteArrayFromInputStream(InputStream pInputStream)
	{		
		byte[] rByteArray = null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int n; 

		try
		{
			while( (n = pInputStream.read(buffer)) !=-1) 
				baos.write(buffer, 0, n);
			
			pInputStream.close();
			rByteArray = baos.toByteArray();
		}
		catch (Exception e)
		{
			AndroidUtil.logException(e);
		}
		
		return rByteArray;
	}
	
	public static byte[] getByteArrayFromBitmap(Bitmap pBitmap)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		pBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	public static void showGPSSettings()
	{
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS );
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApplication.startActivity(i);
	}
	
	public static void playSound(int soundResourceinRaw)
	{
		Ringtone r = RingtoneManager.getRingtone(mApplication, Uri.parse("android.resource://" + mApplication.getPackageName() + "/" + soundResourceinRaw));
		r.play();
	}
	
	/**
	 * pLength is in milliseconds.
	 */
	public static void vibrate(int pLength)
	{
		((Vibrator)mApplication.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pLength);
	}
	
	/**
	 * Posting with a delay on the view's queue lets the view be attached and focused before the
	 * request; the activity is read when the runnable runs, not when it is posted.
	 */
	public static void showKeyboard(final View target, int delay)
	{
		target.postDelayed(new Runnable()
		{
	        @Override
	        public void run()
	        {
	        	InputMethodManager imm = (InputMethodManager)BaseApplication.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.showSoftInput(target, 0);
	        }
	    }, delay);
	}
	
	/**
	 * Uses the view's window token, so the view must still be attached when the delayed runnable
	 * runs.
	 */
	public static void hideKeyboard(final View target, int delay)
	{
		target.postDelayed(new Runnable()
		{
	        @Override
	        public void run()
	        {
	        	InputMethodManager imm = (InputMethodManager)BaseApplication.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	        }
	    }, delay);
	}
	
	/**
	 * Takes the text after the last dot. "photo.PNG" gives "PNG" (case kept); ".nomedia" gives ""
	 * because the dot is at index 0; "name." gives "" because nothing follows the dot; a name
	 * without a dot also gives "".
	 */
	public static String getExtension(File file)
	{		
		String ext = "";
        String s = file.getName();
        int i= s.lastIndexOf(".");
       
        if (i > 0 &&  i < s.length() - 1)
            ext=s.substring(i+1);
        
        return ext;
	}
	
	public static String getMimeType(File file)
	{
		return getMimeType(getExtension(file));
	}
	
	/**
	 * The platform lookup uses the lower-cased extension, while the fallback table uses it as
	 * given, so "MKV" only matches "mkv" if the platform knows it. If both miss, the wildcard type
	 * is returned, so the result is never null.
	 */
	public static String getMimeType(String extension)
	{
		String type = null;
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		
		if(type == null)
			if((type = mMimeTypes.get(extension)) == null) 
				type = GENERAL_MIME_TYPE;
		
		return type;
	}
	
	/**
	 * Returns the part before the slash, for example image from image/png; every type getMimeType
	 * returns has a slash, so indexOf never gives -1 here.
	 */
	public static String getMimeTypeCategory(File file)
	{
		String mimeType = getMimeType(file);
		return mimeType.substring(0, mimeType.indexOf("/"));
	}
	
	public static boolean isImageFile(File file)
	{
		return getMimeType(file).startsWith("image");
	}
	
	public static boolean isAudioFile(File file)
	{
		return getMimeType(file).startsWith("audio");
	}
	
	public static boolean isVideoFile(File file)
	{
		return getMimeType(file).startsWith("video");
	}
	
	public static void logIntent(Intent pIntent)
	{
	}
	
	public static void logProcess(Process process) 
	{
	}
	
	public static void logDebug(String pTag, String pMessage) 
	{ 
	}
	
	public static void logException(Exception pException) 
	{ 
	}
	
	/**
	 * Reads the process's merged output line by line, ending each line with a newline, then closes
	 * the input and output streams. Returns null if reading fails.
	 */
	public static String getProcessResult(Process process)
	{
		String result = null;
		
		InputStream in = process.getInputStream();
		OutputStream out = process.getOutputStream();
			
		StringBuilder tStringBuilder = new StringBuilder();
		BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(in));
		
		try 
		{
			while(true)
			{
				String line = tBufferedReader.readLine();
				
				if(line != null)
					tStringBuilder.append(line + "\n");
				else
					break;
			}
			
			in.close();
			out.close();
			
			result = tStringBuilder.toString();
		} 
		catch (Exception e) 
		{
			AndroidUtil.logException(e);
		}
		
		return result;
	}
	
	/**
	 * redirectErrorStream(true) merges stderr into stdout, so errors show up in the returned text.
	 * The process is always destroyed in finally, even when starting or waiting fails; the result
	 * is null in that case.
	 */
	public static String executeCommand(String... command)
	{
		String result = null;
		Process process = null;
		
		try 
		{
			process = new ProcessBuilder().command(command).redirectErrorStream(true).start();
			result = getProcessResult(process);
			process.waitFor();
		} 
		catch (Exception e) 
		{
			AndroidUtil.logException(e);
		}
		finally 	
		{	
			if(process != null)
				process.destroy();
		}
		
		return result;
	}
	
	/**
	 * Builds the main expansion-file name; version 3 with package p gives main.3.p.obb.
	 */
	private static String getObbName(int versionNumber)
	{
		return "main." + versionNumber + "." + mApplication.getPackageName() + ".obb";
	}
	
	/**
	 * The shared OBB folder on external storage, <storage>/Android/obb/<package>.
	 */
	private static String getFileObbDirectory()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + mApplication.getPackageName();
	}
	
	private static String getFileObbFullPath(int versionNumber)
	{
		return getFileObbDirectory() + "/" + getObbName(versionNumber);
	}
	
	public static boolean isFileObbExist(int versionNumber)
	{
		File file = new File(getFileObbFullPath(versionNumber));
		return file.exists();
	}
	
	/**
	 * Copies an asset with exactly the OBB file name into the OBB folder, creating the folder
	 * first, in 128 KB chunks. Returns true only if every step finishes; a missing asset or a
	 * write error gives false.
	 */
	public static boolean copyAssetObbToFileObb(int versionNumber)
	{				
		boolean fileCopied = false;
		
		AssetManager am = mApplication.getAssets();
		
		try
		{
			InputStream myInput = am.open(getObbName(versionNumber));
			
			File fileObbDirectory = new File(getFileObbDirectory());
			fileObbDirectory.mkdirs();
			
			OutputStream myOutput = new FileOutputStream(getFileObbFullPath(versionNumber));
			byte[] buffer = new byte[128 * 1024];
			
			int length;
			while ((length = myInput.read(buffer)) > 0)
				myOutput.write(buffer, 0, length);
	
			myOutput.flush();
			myOutput.close();
			myInput.close();
			
			fileCopied = true;
		}
		catch(Exception e)
		{
			AndroidUtil.logException(e);
		}
		
		return fileCopied;
	}
	
	/**
	 * Mount state is reported through BaseApplication.mBaseObbListener, not by a return value; the
	 * returned StorageManager is what unmountOBB needs. key is passed straight to mountObb for
	 * encrypted OBB files.
	 */
	public static StorageManager mountOBB(int versionNumber, String key)
	{
		 StorageManager tStorageManager = (StorageManager)mApplication.getSystemService(Context.STORAGE_SERVICE);
		 tStorageManager.mountObb(getFileObbFullPath(versionNumber), key, BaseApplication.mBaseObbListener);
		 return tStorageManager;
	}
	
	public static void unmountOBB(int versionNumber, StorageManager storageManager)
	{
		// force false asks for a normal unmount, so it does not go ahead while the mounted files
		// are still in use.
		storageManager.unmountObb(getFileObbFullPath(versionNumber), false, BaseApplication.mBaseObbListener);
	}
	
	/**
	 * Streams the response body into the path fileName in 64 KB chunks. Returns true only if
	 * connecting, reading and writing all succeed; on failure a partly written file may remain.
	 */
	public static boolean download(String sourceURL, String fileName)
	{
		boolean result = false;
		
		try 
		{
			URL fileUrl = new URL(sourceURL);
			HttpURLConnection httpURLConnection = (HttpURLConnection) fileUrl.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.connect();
			InputStream inputStream = httpURLConnection.getInputStream();
			FileOutputStream fileOutputStream = new FileOutputStream(fileName);
			
			byte[] buffer = new byte[64 * 1024];
			int length;
			while ((length = inputStream.read(buffer)) > 0)
				fileOutputStream.write(buffer, 0, length);
			
			fileOutputStream.close();
			inputStream.close();
			httpURLConnection.disconnect();
			result = true;
		} 
		catch (Exception e) 
		{
			AndroidUtil.logException(e);
		}
		
		return result;
	}
	
	/**
	 * Runs the archive work off the UI thread. The callback gets the created zip file, or null on
	 * failure, on the UI thread. On HONEYCOMB and later the thread pool is used so the task does
	 * not wait behind other AsyncTasks.
	 */
	public static void zip(ArrayList<File> items, File zipFile, ZipTask.Callbacks callbacks)
	{
		if(AndroidUtil.isExecutorEligible())
			new ZipTask(items, zipFile, callbacks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new ZipTask(items, zipFile, callbacks).execute();
	}
	
	/**
	 * Same dispatch as zip(); the callback gets the archive file back on success or null on
	 * failure, not the target folder.
	 */
	public static void unzip(File zipFile, File folder, UnzipTask.Callbacks callbacks)
	{
		if(AndroidUtil.isExecutorEligible())
			new UnzipTask(zipFile, folder, callbacks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new UnzipTask(zipFile, folder, callbacks).execute();
	}

	private static File zip(ArrayList<File> items, File zipFile)
	{
		try 
		{
			File finalZipFile;
			
			// An existing folder as zipFile means the name is chosen inside it: one item named
			// notes gives notes.zip, several items give CompressedItems.zip. Anything else is used
			// as the exact output path.
			if(zipFile.exists() && zipFile.isDirectory())
			{
				if(items.size() == 1)
					finalZipFile = new File(zipFile, (items.get(0).getName() + ".zip"));
				else
					finalZipFile = new File(zipFile, "CompressedItems.zip");
			}
			else
				finalZipFile = zipFile;
			
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(finalZipFile)));

			// Entry names are relative to each item's parent, so folder /sd/a/photos holding x.jpg
			// becomes the entry photos/x.jpg, and the item's own name stays at the top of the
			// archive.
			for(File item : items)
				if(item.isDirectory())
					zipFolder(item, item.getParentFile(), zos);
				else
					zipFile(item, item.getParentFile(), zos);
			
			zos.close();
			return finalZipFile;
		} 
		catch (Exception e) 
		{
			AndroidUtil.logException(e);
		}
		
		return null;
	}
	
	/**
	 * Recurses through subfolders with the same base folder, so nested paths keep their full
	 * relative names. Only files create entries, so empty folders do not appear in the archive.
	 */
	private static void zipFolder(File folder, File baseFolder, ZipOutputStream zos) 
	{			
		File[] files = folder.listFiles();

		for(File item : files)
			if(item.isDirectory())
				zipFolder(item, baseFolder, zos);
			else
				zipFile(item, baseFolder, zos);
	}

	/**
	 * The entry name is the file path with the base path and one separator removed. Errors for one
	 * file are logged and skipped, so zip() can still return an archive that lacks that file.
	 */
	private static void zipFile(File file, File baseFolder, ZipOutputStream zos)
	{
		try
		{
			int read = 0;
			byte[] buffer = new byte[8192];

			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			ZipEntry entry = new ZipEntry(file.getPath().substring(baseFolder.getPath().length() + 1));

			zos.putNextEntry(entry);
			while (-1 != (read = bis.read(buffer)))
			    zos.write(buffer, 0, read);
			
			bis.close();
			zos.closeEntry();
		}
		catch (Exception e)
		{
			AndroidUtil.logException(e);
		}
	}
	
	/**
	 * Extracts every entry under folder, creating parent folders as needed, and returns the
	 * archive file on success. Any error, including an entry that would land outside folder, stops
	 * extraction and returns null; files already written are kept.
	 */
	private static File unzip(File zipFile, File folder)
	{
	    try 
	    {  
	    	ZipFile archive = new ZipFile(zipFile);

	    	Enumeration<? extends ZipEntry> e = archive.entries();
	    	
	    	String folderPath = folder.getCanonicalPath();
	    	// Adding a trailing separator makes sure a sibling such as /out2 does not pass the
	    	// prefix test for /out.
	    	String folderPrefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
	    	
	    	while(e.hasMoreElements())
	    	{
	    		ZipEntry entry = e.nextElement();
	    		
	    		File file = new File(folder, entry.getName());
	    		
	    		// Canonical paths resolve ".." and links, so an entry named ../x resolves outside
	    		// folder, fails this test and aborts the whole extraction.
	    		String filePath = file.getCanonicalPath();
	    		if(!filePath.equals(folderPath) && !filePath.startsWith(folderPrefix))
	    			throw new IOException("Zip entry outside target folder: " + entry.getName());
	    		
	    		if(entry.isDirectory())
	    		{
	    			if(!file.exists())
	    				file.mkdirs();
	    		}
	    		else
	    		{
	    			if(!file.getParentFile().exists())
	    				file.getParentFile().mkdirs();
	    			
	    		    BufferedInputStream bis = new BufferedInputStream(archive.getInputStream(entry)); 
	    		    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
	    		    
	    		    int read = 0;
	    		    byte[] buffer = new byte[8192];
	    		    
	    		    while (-1 != (read = bis.read(buffer)))
	    		        out.write(buffer, 0, read);
	    		    
	    		    bis.close();
	    		    out.close();
	    		}
			}
	    	archive.close();
	    } 
	    catch(Exception e)
	    {
			AndroidUtil.logException(e);	
	    	zipFile = null;
	    }
	    
	    return zipFile;
	}
	
	/**
	 * Renders the picture at its own size into a new ARGB_8888 bitmap.
	 */
	public static Bitmap pictureToBitmap(Picture picture)
	{
		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPicture(picture); 
		return bitmap;
	}
	
	/**
	 * A BitmapDrawable returns its bitmap directly without drawing. Any other drawable is drawn at
	 * its intrinsic size into a new ARGB_8888 bitmap, so it needs a positive intrinsic width and
	 * height.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		Bitmap bitmap;
		
		if(drawable instanceof BitmapDrawable)
			bitmap = ((BitmapDrawable)drawable).getBitmap();
		else
		{
		    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap);
		    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		    drawable.draw(canvas);
		}
		
		return bitmap;
	}
	
	/**
	 * Asks which activities would view a made-up file with this extension and MIME type, and
	 * returns the icon of the last match; with no match it returns the app launcher icon. An empty
	 * extension gives a URI without a dot.
	 */
	public static Drawable getIconByExtension(String extension)
	{
		Drawable icon = mApplication.getResources().getDrawable(R.drawable.ic_launcher);
		PackageManager packageManager = mApplication.getPackageManager();
		
		Uri fileUri;
		
		if(extension.isEmpty())
			fileUri = Uri.parse("file:///dummy/dummy");
		else
			fileUri = Uri.parse("file:///dummy/dummy." + extension);
		
		String mimeType = getMimeType(extension);
	
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		viewIntent.setDataAndType(fileUri, mimeType);
	
		List<ResolveInfo> activities = packageManager.queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if(activities != null && activities.size() > 0)
			icon = activities.get(activities.size() - 1).loadIcon(packageManager);	
		
		return icon;
	}
	
	/**
	 * Reads an APK's icon without installing it: PackageManager parses the archive, and its
	 * ApplicationInfo, pointed at the file, loads the icon from it. A file that can't be read, or
	 * an APK without an icon, falls back to the icon for the apk extension.
	 */
	public static Drawable getAPKIcon(String apkFileName)
	{
		Drawable icon = null;
		
		try 
		{
			PackageManager packageManager = mApplication.getPackageManager();
			ApplicationInfo info = packageManager.getPackageArchiveInfo(apkFileName, 0).applicationInfo;
			info.sourceDir = apkFileName;
			info.publicSourceDir = apkFileName;
			
			if (info != null && info.icon != 0)
				icon = info.loadIcon(packageManager);
		} 
		catch (Exception e)
		{
			AndroidUtil.logException(e);
		}

		icon = (icon != null) ? icon : getIconByExtension("apk");
		return icon;
	}
	
	/**
	 * Runs zip() in the background and hands its result, the created file or null, to the callback
	 * on the UI thread; a null callback just drops it.
	 */
	public static class ZipTask extends AsyncTask<Void, Void, File>
	{
		public static interface Callbacks
		{
			public void onZipCompleted(File finalZipFile);
		}
		
		private ArrayList<File> mItems;
		private File mZipFile;
		
		private Callbacks mCallbacks;
		
		public ZipTask(ArrayList<File> items, File zipFile, Callbacks callbacks)
		{
			mItems = items;
			mZipFile = zipFile;
			mCallbacks = callbacks;
		}
		
		@Override
		protected File doInBackground(Void... params)
		{
			return AndroidUtil.zip(mItems, mZipFile);
		}
		
		@Override
		protected void onPostExecute(File finalZipFile)
		{
			if(mCallbacks != null)
				mCallbacks.onZipCompleted(finalZipFile);
		}
	}
	
	/**
	 * Background wrapper for unzip(); onUnzipCompleted gets the archive file on success or null on
	 * failure.
	 */
	public static class UnzipTask extends AsyncTask<Void, Void, File>
	{
		public static interface Callbacks
		{
			public void onUnzipCompleted(File zipFile);
		}
		
		private File mZipFile, mFolder;
		
		private Callbacks mCallbacks;
		
		public UnzipTask(File zipFile, File folder, Callbacks callbacks)
		{
			mZipFile = zipFile;
			mFolder = folder;
			mCallbacks = callbacks;
		}
		
		@Override
		protected File doInBackground(Void... params)
		{
			return AndroidUtil.unzip(mZipFile, mFolder);
		}
		
		@Override
		protected void onPostExecute(File zipFile)
		{
			if(mCallbacks != null)
				mCallbacks.onUnzipCompleted(zipFile);
		}
	}
	
	/**
	 * No helper here starts this task; the caller builds and executes it, and the callback reports
	 * whether the asset OBB was fully copied.
	 */
	public static class CopyAssetObbToFileObbTask extends AsyncTask<Void, Void, Boolean>
   	{
		public static interface Callbacks
		{
			public void onObbCopied(boolean copied);
		}
   		
   		private int mVersionNumber;
   		
   		private Callbacks mCallbacks;
		
   		public CopyAssetObbToFileObbTask(int versionNumber, Callbacks callbacks)
		{
			mVersionNumber = versionNumber;
			mCallbacks = callbacks;
		}
   		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			return AndroidUtil.copyAssetObbToFileObb(mVersionNumber);
		}
		
		@Override
		protected void onPostExecute(Boolean copied)
		{
			// copyAssetObbToFileObb returns a primitive boolean, so the boxed value here is never
			// null.
			if(mCallbacks != null)
				mCallbacks.onObbCopied(copied.booleanValue());
		}
   	}
	 
	/**
	 * Shows the placeholder at once in an AsyncDrawable that remembers this task, then loads in
	 * the background. urlType chooses the source: 1 remote URL, 2 local file path, 3 icon for an
	 * extension, 4 icon of an APK file. Because the view keeps a link only to its newest task, a
	 * reused ImageView shows only the image it last asked for.
	 */
	public static void loadDrawable(ImageView imageView, String imageUrl, int urlType, BitmapInterpreter[] interpreters, DrawableMemoryCache drawableMemoryCache, int imagePlaceHolderResource)
	{
		Resources res = mApplication.getResources();
		DrawableWorkerTask task = new DrawableWorkerTask(imageView, imageUrl, urlType, interpreters, drawableMemoryCache);
		AsyncDrawable asyncDrawable = new AsyncDrawable(res, BitmapFactory.decodeResource(res, imagePlaceHolderResource), task);
		imageView.setImageDrawable(asyncDrawable);
		
		if(AndroidUtil.isExecutorEligible())
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}
	
	private static class DrawableWorkerTask extends AsyncTask<Void, Void, Drawable> 
	{
			/**
			 * A weak reference, so a pending load does not keep a removed view or its activity in
			 * memory.
			 */
			private final WeakReference<ImageView> imageViewReference;
			private final String mImageUrl;
			private final int mUrlType;
			private final BitmapInterpreter[] mInterpreters;
			private final DrawableMemoryCache mDrawableMemoryCache;
			
			public DrawableWorkerTask(ImageView imageView, String imageUrl, int urlType, BitmapInterpreter[] interpreters, DrawableMemoryCache drawableMemoryCache) 
			{
				imageViewReference = new WeakReference<ImageView>(imageView);
				mImageUrl = imageUrl;
				mUrlType = urlType;
				mInterpreters = interpreters;
				mDrawableMemoryCache = drawableMemoryCache;
			}
	
			@Override
			protected Drawable doInBackground(Void... params) 
			{
				Bitmap bitmap = null;
				Drawable drawable = null;
				
				// The first switch only loads: types 1 and 2 give a bitmap, types 3 and 4 give a
				// drawable, and any other type leaves both null so nothing is shown.
				switch(mUrlType)
				{
					// Remote image
					case 1 :
						bitmap = NetUtil.getBitmap(mImageUrl);
						
						break;
						
					// Local image file
					case 2 :
						bitmap = BitmapFactory.decodeFile(mImageUrl);
						
						break;
						
					// Icon of the app that opens this extension
					case 3 :
						drawable = AndroidUtil.getIconByExtension(mImageUrl);
						
						break;
						
					// Icon of an APK file
					case 4 :
						drawable = AndroidUtil.getAPKIcon(mImageUrl);
						
						break;
						
					default :
						break;
				}
				
				// The second switch runs the interpreters in array order, each taking the previous
				// one's output. For types 3 and 4 any non-null array, even an empty one, turns the
				// icon into a bitmap and wraps it again.
				switch(mUrlType)
				{
					case 1 :
					case 2 :
						if(bitmap != null)
						{	
							if(mInterpreters != null && mInterpreters.length > 0)
							{
								int max = mInterpreters.length;
								for(int index = 0 ; index < max ; index++)
									bitmap = mInterpreters[index].getInterpretedBitmap(bitmap);
							}
							
							drawable = new BitmapDrawable(AndroidUtil.mApplication.getResources(), bitmap);
						}
						
						break;
					case 3 :
					case 4 :
						if(mInterpreters != null)
						{	
							bitmap = AndroidUtil.drawableToBitmap(drawable);
							
							if(mInterpreters.length > 0)
							{	
								int max = mInterpreters.length;
								for(int index = 0 ; index < max ; index++)
									bitmap = mInterpreters[index].getInterpretedBitmap(bitmap);
							}
							
							drawable = new BitmapDrawable(AndroidUtil.mApplication.getResources(), bitmap);
						}
						
						break;
						
					default :
						break;
				}
				
				return drawable;
			}
	
			@Override
			protected void onPostExecute(Drawable drawable) 
			{
				// A cancelled task's result is thrown away, so it reaches neither the cache nor
				// the view.
				if (isCancelled())
					drawable = null;
	
				if (drawable != null)
				{
					// The cache is filled before the view check, so a result loaded for a view
					// that has since been reused is still kept under its URL.
					if(mDrawableMemoryCache != null)
						mDrawableMemoryCache.put(mImageUrl, drawable);
					
					if (imageViewReference != null)
					{
						ImageView imageView = imageViewReference.get();
						if (imageView != null)
						{
							DrawableWorkerTask drawableWorkerTask = getDrawableWorkerTask(imageView);
							
							// Shows the result only if the view's current placeholder still
							// belongs to this task; a newer loadDrawable call on the same view has
							// replaced it, and this late result must not overwrite the newer
							// image.
							if(this == drawableWorkerTask)
								imageView.setImageDrawable(drawable);
						}
					}
				}
			}
			
			private DrawableWorkerTask getDrawableWorkerTask(ImageView imageView)
			{
			   if (imageView != null)
			   {
			       Drawable drawable = imageView.getDrawable();
			       
			       if (drawable instanceof AsyncDrawable)
			       {
			           AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
			           return asyncDrawable.getDrawableWorkerTask();
			       }
			    }
			    
			    return null;
			}
	}
	
	/**
	 * A placeholder bitmap drawable that also tells which task is loading into its view; the weak
	 * reference keeps it from holding a finished task.
	 */
	private static class AsyncDrawable extends BitmapDrawable
	{
	    private final WeakReference<DrawableWorkerTask> drawableWorkerTaskReference;

	    public AsyncDrawable(Resources res, Bitmap bitmap, DrawableWorkerTask drawableWorkerTask) 
	    {
	        super(res, bitmap);
	        drawableWorkerTaskReference = new WeakReference<DrawableWorkerTask>(drawableWorkerTask);
	    }

	    public DrawableWorkerTask getDrawableWorkerTask() 
	    {
	        return drawableWorkerTaskReference.get();
	    }
	}
	
	
	/**
	 * Uses the older Notification constructor and setLatestEventInfo, which is why the deprecation
	 * warning is suppressed. A later call with the same notifyId replaces the shown notification.
	 */
	@SuppressWarnings("deprecation")
	public static void notifyUser(String alert, String title, String body, int notifyIcon, int notifyId)
    {
		NotificationManager nm = (NotificationManager)mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notification = new Notification(notifyIcon, alert, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent intentMainActivity = new Intent(mApplication, MainActivity.class);
		intentMainActivity.setAction(Intent.ACTION_VIEW);
		// body is used both as the visible text and as the intent's data URI, so tapping the
		// notification opens MainActivity with ACTION_VIEW on that URI.
		intentMainActivity.setData(Uri.parse(body));
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and updates its data
		// on each call, so older notifications also open with the newest body.
		PendingIntent contentIntent = PendingIntent.getActivity(mApplication, 0, intentMainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mApplication, title, body, contentIntent);
		nm.notify(notifyId, notification);
    }
}
