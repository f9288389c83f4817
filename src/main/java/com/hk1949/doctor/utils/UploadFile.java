/*
 * Posts files as a browser-compatible multipart form and returns the response body as one string.
 * Each overload builds a fresh DefaultHttpClient, adds every file under the same part name
 * "files", sends the request through HttpInstrumentation, reads the body, and shuts the connection
 * manager down in finally. The first overload also sends a userId text field and catches any
 * exception. The second sets 10-second timeouts and catches only IOException.
 */
package com.hk1949.doctor.utils;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class UploadFile {
	public static String uploadFile(String url, String userId,
			List<File> filelist) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		String result = "";

		try {
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
					.create();
			multipartEntityBuilder
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			multipartEntityBuilder.addTextBody("userId", userId); // 普通参数
			for (File file : filelist) {
				FileBody fileBody = new FileBody(file);
				multipartEntityBuilder.addPart("files", fileBody);
			}

			HttpEntity entity = multipartEntityBuilder.build();
			httpPost.setEntity(entity);

			HttpResponse response;
			// httpClient is a non-null HttpClient here, so this test is true and the request goes
			// through HttpInstrumentation.execute.
			if (httpClient instanceof HttpClient) {
				response = HttpInstrumentation.execute(httpClient, httpPost);
			} else {
				response = httpClient.execute(httpPost);
			}

			if (response != null) {
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				// Lines are joined without their line breaks. On failure, the result is whatever
				// was read so far, which is often the empty string.
				while (true) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					result += line;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shutting down in finally releases the connection whether or not the request
			// succeeded, and this client is not used again afterwards.
			httpClient.getConnectionManager().shutdown();
		}

		Logger.e("UploadFile", result);
		return result;
	}

	public static String uploadFile(String url, List<File> filelist) {
		HttpClient httpClient = new DefaultHttpClient();
		// Both values are in milliseconds: 10000 gives a 10-second limit for connecting and for
		// waiting on data.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				10000);
		HttpPost httpPost = new HttpPost(url);

		String result = "";

		try {
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
					.create();
			multipartEntityBuilder
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			for (File file : filelist) {
				FileBody fileBody = new FileBody(file);
				multipartEntityBuilder.addPart("files", fileBody);
				Logger.e("路径 " + file.getAbsolutePath());
			}

			HttpEntity entity = multipartEntityBuilder.build();
			httpPost.setEntity(entity);

			HttpResponse response;
			if (httpClient instanceof HttpClient) {
				response = HttpInstrumentation.execute(httpClient, httpPost);
			} else {
				response = httpClient.execute(httpPost);
			}

			if (response != null) {
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				while (true) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					result += line;

				}
			}
		} catch (IOException e) {
			// Only IOException is handled here. Runtime exceptions, such as one caused by a null
			// filelist, reach the caller after the finally block runs.
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		Logger.e("UploadFile", result);
		return result;
	}
}
