/*
 * Downloads one URL to a local file on a background thread and reports the outcome to a listener
 * on the UI thread. Callers pass the URL as the first argument and, as the second, a name appended
 * to GlobalVariable.SAVE. The result's error status is 0 only when a 200 response was fully
 * written. It is 1 when there is no network, for any other HTTP code, and for an I/O or URL error.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.api.DataLoadListener;
import com.cyvelix.model.GlobalVariable;
import com.cyvelix.model.MessageResult;
import com.cyvelix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileAsyncTask extends
		AsyncTask<String, Integer, MessageResult> {

	private Context mContext;
	
	/**
	 * May be null; then the result is dropped.
	 */
	private DataLoadListener linstener;

	public FileAsyncTask(Context context,
			DataLoadListener callBackListener) {
		this.linstener = callBackListener;
		this.mContext = context;
	}
	
	@Override
	protected MessageResult doInBackground(
			String... data) {
		MessageResult messageResult = new MessageResult();
		// Checked before any connection, so offline calls fail fast with status 1.
		if (!Utils.isNetworkUable(mContext)) {
			messageResult.setErrorStatus(1);
			return messageResult;
		}
		InputStream inputStream = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(data[0]);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			int responseCode = conn.getResponseCode();
			// Only exactly 200 counts; e.g. a 206 partial response also yields status 1.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				File file = new File(GlobalVariable.SAVE + data[1]);
				// Missing parent directories are created; an existing file is overwritten from its
				// start, since FileOutputStream truncates it.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				out = new FileOutputStream(file);
				int hasRead = 0;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[1024];
				while ((hasRead = inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, hasRead);
				}
				out.flush();
				out.close();
				messageResult.setErrorStatus(0);
				if (inputStream != null)
					inputStream.close();
			} else {
				messageResult.setErrorStatus(1);
				return messageResult;
			}
			return messageResult;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			messageResult.setErrorStatus(1);
		} catch (IOException e) {
			e.printStackTrace();
			messageResult.setErrorStatus(1);
		} finally {
			try {
				if (out != null)
					out.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return messageResult;
	}

	@Override
	protected void onPostExecute(
			MessageResult result) {

		// Runs on the UI thread after doInBackground.
		super.onPostExecute(result);
		if(linstener != null && result != null){
			linstener.onLoadData(result);
		}
	}

}
