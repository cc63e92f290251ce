/*
 * Sends all of the SDK's HTTP calls through one shared OkHttp client, which getInstance builds
 * lazily and releaseResource discards. GET calls append common query parameters to the endpoint
 * URL, while POST and multipart calls merge common form fields from HttpRequestParams into the
 * body. Ordinary results go to an HttpRequestCallBack. IM image and voice uploads instead post a
 * SocketConnectMessage through EventBus, carrying the server's JSON plus the caller's upload tag.
 * downloadFile streams a response to disk and reports the saved name, or null.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.text.TextUtils;

import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.SocketConnectMessage;
import com.zaldarix.model.Upload;
import com.cyvelix.internet.subscriber.Subscriber;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.nortatec.event.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import android.support.v4.util.ArrayMap;

public class HttpRequestManager {
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile HttpRequestManager httpRequestManager = null;
	/**
	 * Shared by all requests; set in getInstance and cleared by releaseResource.
	 */
	private static OkHttpClient okHttpClient;

	private HttpRequestManager() {
	}

	/**
	 * Each form field becomes its own part. The file, if any, is added last under filekey, with a
	 * content type guessed from its name. A null params array is treated as empty.
	 */
	private Request buildMultipartFormRequest(String url, String filekey, File file, Param[] params) {
		params = validateParam(params);
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		for (Param param : params) {
			// Part bodies are created with a null media type, so they carry no Content-Type
			// header.
			builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
					RequestBody.create(null, param.value));
		}
		if (file != null) {
			String fileName = file.getName();
			RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
			builder.addPart(Headers.of("Content-Disposition",
					"form-data; name= " + filekey + ";  filename=\"" + fileName + "\""), fileBody);
		}
		MultipartBody multipartBody = builder.build();
		return new Request.Builder().url(url).post(multipartBody).build();
	}

	/**
	 * Builds a URL-encoded form POST; null params give an empty form.
	 */
	private Request buildPostRequest(String url, Param[] params) {
		if (params == null)
			params = new Param[0];
		FormBody.Builder builder = new FormBody.Builder();
		for (Param param : params) {
			builder.add(param.key, param.value);
		}

		FormBody body = builder.build();
		return new Request.Builder().url(url).post(body).build();
	}

	private void sendUploadAttachmentRequest(Context context, String url, String filekey, File file, final Upload upload,
			final String uploadTag) {
		// Only the common parameters go with the attachment, since no caller map is passed.
		Request request = buildMultipartFormRequest(url, filekey, file, map2Params(null, context));
		deliveryUploadResult(file, request, upload, uploadTag);
	}

	/**
	 * onStart runs on the calling thread. onSuccess or onFailure run later on an OkHttp worker
	 * thread, so UI work in them must be moved to the main thread.
	 */
	private void deliveryResult(Request request, final HttpRequestCallBack callback) {

		if (callback != null)
			callback.onStart();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onFailure(e.getMessage());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (callback != null) {
					// Any HTTP status reaches onSuccess, e.g. a 500 with an error page; only
					// transport errors such as timeouts go to onFailure. string() reads the whole
					// body and closes it.
					callback.onSuccess(response.body().string());
				}
			}
		});
	}

	private void deliveryUploadResult(final File uploadFile, Request request, final Upload upload, final String uploadTag) {
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
				socketConnectMessage.setStatus(1600);
				socketConnectMessage.setObject("{\"error\":1,\"upload_tag\":" + JSONObject.quote(uploadTag) + "}");
				EventBus.getDefault().post(socketConnectMessage);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = response.body().string();
				try {
					JSONObject obj = new JSONObject(result);
					// When the server returns a data object with url and type, the uploaded file
					// is also copied into the image cache. The copy is named by the MD5 of the URL
					// plus the type as extension, e.g. type png gives <md5>.png.
					if (obj.has("data")) {
						JSONObject dataObj = obj.getJSONObject("data");
						if (dataObj.has("url") && dataObj.has("type")) {
							String url = dataObj.getString("url");
							String type = dataObj.getString("type");
							if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(type)) {
								if (upload != null) {
									upload.setUrl(url);
								}
								String md5Name = MD5Utils.GetMD5Code(url);
								File file = new File(FilePath.IMAGES_PATH + md5Name + "." + type);
								// The parent of IMAGES_PATH + md5Name is the cache directory
								// itself. The check skips the copy if type contains segments such
								// as ../ that would place the file outside it.
								File imagesDir = new File(FilePath.IMAGES_PATH + md5Name).getParentFile();
								if (isInsideDirectory(imagesDir, file)) {
									Utils.copyFile(uploadFile, file);
								}
							}
						}
					}
					// The tag is added and the event posted whether or not data was present; a
					// body that is not JSON ends in the catch, and nothing is posted.
					obj.put("upload_tag", uploadTag);
					SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
					socketConnectMessage.setStatus(1600);
					socketConnectMessage.setObject(obj.toString());
					EventBus.getDefault().post(socketConnectMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The first caller's context is passed to HttpInterceptor when the client is built; contexts
	 * given in later calls are not used for that until releaseResource clears the client.
	 */
	public static HttpRequestManager getInstance(Context context) {
		if (httpRequestManager == null) {
			synchronized (HttpRequestManager.class) {
				if (httpRequestManager == null) {
					okHttpClient = new OkHttpClient.Builder()
							.addInterceptor(new HttpLoggingInterceptor()
									.setLevel(HttpLoggingInterceptor.Level.NONE))
							.addNetworkInterceptor(new HttpInterceptor(context)).build();
					httpRequestManager = new HttpRequestManager();
				}
			}
		}

		return httpRequestManager;
	}

	/**
	 * Compares canonical paths, which resolve .. and symlinks. A separator is appended first so a
	 * sibling with a shared prefix fails: with directory /data/img, /data/img/a.png passes but
	 * /data/imgX/a.png and /data/img/../a.png do not. A null directory means the working
	 * directory.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String dirPath = (directory == null ? new File(".") : directory).getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Looks the type up by file extension in the platform's file name map, falling back to
	 * application/octet-stream when it has no entry.
	 */
	private String guessMimeType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	/**
	 * The common parameters are put after the caller's entries, so on a duplicate key the common
	 * value wins; the caller's map is modified in place. Null input starts from an empty ArrayMap.
	 */
	private Param[] map2Params(Map<String, String> params, Context ctx) {
		if (params == null) {
			params = new ArrayMap<String, String>();
		}
		params.putAll(HttpRequestParams.getPostParams(ctx));
		Param[] paramArray = new Param[params.size()];
		int index = 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			paramArray[index++] = new Param(entry.getKey(), entry.getValue());
		}
		return paramArray;
	}

	/**
	 * Both fields are nulled, so the next getInstance builds a new client.
	 */
	public static void releaseResource() {
		okHttpClient = null;
		httpRequestManager = null;
	}

	/**
	 * The endpoint URL must already contain a query string, since common parameters are joined
	 * with &; e.g. .../list?page=1 becomes .../list?page=1&<common params>.
	 */
	private void sendGetRequest(Context context, String url, HttpRequestCallBack callBack) {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(url).append("&").append(HttpRequestParams.getCommunalParams(context));
		Request request = new Request.Builder().url(stringbuffer.toString()).build();
		deliveryResult(request, callBack);
	}

	private void sendPostRequest(Context context, String url, Map<String, String> params, HttpRequestCallBack callBack) {
		Request request = buildPostRequest(url, map2Params(params, context));
		deliveryResult(request, callBack);
	}

	private Param[] validateParam(Param[] params) {
		if (params == null)
			return new Param[0];
		else
			return params;
	}

	/**
	 * The token endpoints, like init-user, send only the common parameters as their form body.
	 */
	public void sendSavePushTokenRequest(Context context, HttpRequestCallBack callBack) {
		sendPostRequest(context, NewSDKInterface.saveToken(context), null, callBack);
	}

	public void sendCreateTicketRequest(Context context, Map<String, String> params, HttpRequestCallBack callBack) {
		sendPostRequest(context, NewSDKInterface.createOrder(context), params, callBack);
	}

	public void sendInitUserInfoRequest(Context context, HttpRequestCallBack callBack) {
		sendPostRequest(context, NewSDKInterface.getInitTicketUserApi(context), null, callBack);
	}

	public void sendInitIMUserRequest(Context context, Map<String, String> params, HttpRequestCallBack callBack) {
		sendPostRequest(context, NewSDKInterface.getInitIMUserApi(context), params, callBack);
	}

	public void sendDeletePushTokenRequest(Context context, HttpRequestCallBack callBack) {
		sendPostRequest(context, NewSDKInterface.deleteToken(context), null, callBack);
	}

	/**
	 * Subscriber is passed where an HttpRequestCallBack is expected, so it implements that
	 * interface.
	 */
	public void sendGetTicketListRequest(Context context, int page, int rows, Subscriber subscriber) {
		sendGetRequest(context, NewSDKInterface.getOrderList(context, page, rows), subscriber);
	}

	public void sendGetTicketReplyDetailRequest(Context context, final String ticketId, int page, int rows,
			HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getOrderReplyDetail(ticketId, page, rows, context), callBack);
	}

	public void sendReplyTicketRequest(Context context, Map<String, String> params, HttpRequestCallBack callBack) {
		sendPostRequest(context, NewSDKInterface.replyOrder(context), params, callBack);
	}

	public void sendGetTicketAttributeRequest(Context context, String orderId, HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getOrderAttribute(context, orderId), callBack);
	}

	public void sendGetTicketPostListRequest(Context context, int page, int rows, HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getAllPostsList(context, page, rows), callBack);
	}

	public void IMImageUploadAttachment(Context context, File file, Upload upload, final String uploadTag) {
		sendUploadAttachmentRequest(context, NewSDKInterface.getUploadAttachmentAPI(context), "filename", file, upload, uploadTag);
	}

	/**
	 * Voice uploads skip the cache copy done for images and report with status 2100 instead of
	 * 1600. Otherwise the event carries the same error or tagged-JSON shape.
	 */
	public void IMVoiceUploadAttachment(Context context, File file, final String uploadTag) {
		Param[] params = map2Params(null, context);
		Request request = buildMultipartFormRequest(NewSDKInterface.getUploadAttachmentAPI(context), "filename", file,
				params);
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
				socketConnectMessage.setStatus(2100);
				socketConnectMessage.setObject("{\"error\":1,\"upload_tag\":" + JSONObject.quote(uploadTag) + "}");
				EventBus.getDefault().post(socketConnectMessage);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String object = response.body().string();
					JSONObject obj = new JSONObject(object);
					obj.put("upload_tag", uploadTag);
					SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
					socketConnectMessage.setStatus(2100);
					socketConnectMessage.setObject(obj.toString());
					EventBus.getDefault().post(socketConnectMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void sendGetPostDetailRequest(Context context, String postId, HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getPostDetail(postId, context), callBack);
	}

	public void sendGetTicketCategoriesListRequest(Context context, int page, int rows, HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getOrderCategoriesList(context, page, rows), callBack);
	}

	public void sendGetTicketForumListRequest(Context context, int page, int rows, HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getOrderForumsList(context, page, rows), callBack);
	}

	public void sendGetTicketForumByIDRequest(Context context, String categoryId, int page, int rows,
			HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getOrderForumsById(categoryId, page, rows, context), callBack);
	}

	public void sendGetTicketPostByIDRequest(Context context, String forumId, int page, int rows,
			HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getOrderPostById(forumId, page, rows, context), callBack);
	}

	public void uploadAttachment(Context context, File file, HttpRequestCallBack callBack) {
		Param[] params = map2Params(null, context);
		Request request = buildMultipartFormRequest(NewSDKInterface.uploadAttachment(context), "upload", file, params);
		deliveryResult(request, callBack);
	}

	public void sendSearchDocumentRequest(Context context, String keyword, HttpRequestCallBack callBack) {
		// The keyword is URL-encoded here, with the platform default charset, before it goes into
		// the query.
		sendGetRequest(context, NewSDKInterface.getSearchDocument(URLEncoder.encode(keyword), context), callBack);
	}

	public void sendGetCustomFieldRequest(Context context, HttpRequestCallBack requestCallBack) {
		sendGetRequest(context, NewSDKInterface.getCustomerField(context), requestCallBack);
	}

	public void sendGetIMUnReadMessageCount(Context context, int visitorId, int messageId,
			HttpRequestCallBack requestCallBack) {
		sendGetRequest(context, NewSDKInterface.getImMessageCount(context, visitorId, messageId), requestCallBack);
	}
	
	/**
	 * Unlike the request methods, this sends a bare GET with no common parameters. onResult gets
	 * fileName on success, and null on transport errors, non-2xx statuses or write failures.
	 */
	public void downloadFile(String url,final String dirPath, final String fileName,
			 final FileDownLoadCallBack downLoadCallBack) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
        	
        	@Override
        	public void onFailure(Call call, IOException e) {
        		if (downLoadCallBack != null) {
        			downLoadCallBack.onResult(null);
        		}
        	}
        	@Override
        	public void onResponse(Call call, Response response) throws IOException {
        		InputStream is = null;
        		byte[] buf = new byte[2048];
        		int len = 0;
        		FileOutputStream fos = null;
        		try {
        			// isSuccessful covers 200 to 299; other codes jump to the catch as failures.
        			if (!response.isSuccessful()) {
        				throw new IOException("HTTP " + response.code());
        			}
        			is = response.body().byteStream();
        			File file = new File(dirPath, fileName);
        			// Resolving dirPath/. gives dirPath itself. A fileName such as ../x escapes
        			// it, and the method then returns without writing anything or calling back.
        			if (!isInsideDirectory(new File(dirPath, "."), file)) {
        				return;
        			}
        			// Existing files are overwritten from the start.
        			if (!file.exists()) {
        				file.getParentFile().mkdirs();
        				file.createNewFile();
        			}
        			fos = new FileOutputStream(file);
        			while ((len = is.read(buf)) != -1) {
        				fos.write(buf, 0, len);
        			}
        			fos.flush();
        			if (downLoadCallBack != null) {
        				downLoadCallBack.onResult(fileName);
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        			// a part written is no file: the next tap downloads it again
        			if (fos != null) {
        				new File(dirPath, fileName).delete();
        			}
        			if (downLoadCallBack != null) {
        				downLoadCallBack.onResult(null);
        			}
        		} finally {
        			// Streams are closed here on every path, including the early return.
        			try {
        				if (is != null)
        					is.close();
        				if (fos != null)
        					fos.close();
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
        	}
        });

	}
}
