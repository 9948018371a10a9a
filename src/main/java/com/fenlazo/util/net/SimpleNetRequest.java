package com.fenlazo.util.net;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Base64;
import com.fenlazo.util.java.TimeUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Simple blocking HTTP GET/POST request with an internal retry policy.
 */

public class SimpleNetRequest {

	public static int DEFAULT_TIMEOUT = 30000; // ... 30 second default timeout
	public static int DEFAULT_MAX_INTERNAL_RETRY = 3;
	public static int DEFAULT_INTERNAL_RETRY_DELAY_MS = 500;
	public static final int DEFAULT_BUFFER_SIZE = 2 * 1024; // ... 2k default buffer size

	public static final int INPROGRESS = -1; // ... currently trying
	public static final int TIMEOUT = 1;
	public static final int SUCCESS = 2;
	public static final int ERROR = 3;
	public static final int EXCEPTION = 4;
	public static final int INTERNAL_RETRY = -2;

	public int respKind;
	public byte[] respBody;
	public HashMap<String, String> respHeaders;
	public int respCode;
	public String respMsg;
	public Exception respException;

	public String reqUrl;
	public long reqTimeout;
	public InputStream reqPost;
	public byte[] reqPostBytes;
	public HashMap<String, String> reqHeaders;

	// configurable internal retry policy -- will retry internally until timout expires
	// configure to make this behave similar to a normal HttpClient if so desired
	public int MAX_INTERNAL_RETRY; // ... how many times should we retry internally?
	public int INTERNAL_RETRY_DELAY_MS; // ... delay between retries (msec)

	private InputStream responseStream = null;
	private HttpClient httpClient = null;
	private HttpEntity responseEntity = null;
	
	
	// The following are not supported; they exist only so we can clone
	//  a request as "SimpleNetRequest"

	protected SimpleNetRequest() {}
	
	/**
	 * Override this to change the way the post content is found
	 */
	protected HttpEntity getEntity() {
		// Byte content wins when both are set. An InputStream entity with length -1 is sent
		// without a known length.
		return (reqPostBytes != null) ? 
				new ByteArrayEntity(reqPostBytes) : 
					new InputStreamEntity(reqPost, -1);
	}


	public SimpleNetRequest(String url, InputStream post, int timeoutMsec) {
		reqUrl = url;
		reqPost = post;
		reqTimeout = timeoutMsec;
		reqHeaders = new HashMap<String, String>();
		MAX_INTERNAL_RETRY = DEFAULT_MAX_INTERNAL_RETRY;
		INTERNAL_RETRY_DELAY_MS = DEFAULT_INTERNAL_RETRY_DELAY_MS;
	}

	public SimpleNetRequest(String url, byte[] post, int timeoutMsec) {
		reqUrl = url;
		reqPostBytes = post;
		reqTimeout = timeoutMsec;
		reqHeaders = new HashMap<String, String>();
		MAX_INTERNAL_RETRY = DEFAULT_MAX_INTERNAL_RETRY;
		INTERNAL_RETRY_DELAY_MS = DEFAULT_INTERNAL_RETRY_DELAY_MS;
	}

	public SimpleNetRequest(String url) {
		this(url, (byte[])null, DEFAULT_TIMEOUT);
	}

	public SimpleNetRequest(String url, int timeoutMsec) {
		this(url, (byte[])null, timeoutMsec);
	}

	public SimpleNetRequest(String url, InputStream post) {
		this(url, post, DEFAULT_TIMEOUT);
	}

	public SimpleNetRequest(String url, byte[] post) {
		this(url, post, DEFAULT_TIMEOUT);
	}

	/**
	 * Override if you need to do more than this
	 */
	public SimpleNetRequest cloneRequest() {
		SimpleNetRequest o = new SimpleNetRequest();
		o.reqUrl = reqUrl;
		o.reqTimeout = reqTimeout;
		o.reqPost = reqPost;
		o.reqPostBytes = reqPostBytes;
		// The header map is shared, not copied, so header changes on either request affect both.
		o.reqHeaders = reqHeaders; // ... keep the same reference
		return o;
	}
	
	/**
	 * Override if you need to do more than this
	 */
	public SimpleNetRequest fullClone() {
		SimpleNetRequest o = new SimpleNetRequest();
		o.reqUrl = reqUrl;
		o.reqTimeout = reqTimeout;
		o.reqPost = reqPost;
		o.reqPostBytes = reqPostBytes;
		o.reqHeaders = reqHeaders;

		o.respKind = respKind;
		o.respBody = respBody;
		o.respHeaders = respHeaders;
		o.respCode = respCode;
		o.respException = respException;
		return o;
	}
	
	public void setRequestBody(String rb) {
		try {
			reqPostBytes = rb.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("!UTF8???");
			reqPostBytes = rb.getBytes();
		}
	}

	/**
	 * Method to add basic authorization credentials to this request (if needed).  Will overwrite any previous auth settings.
	 * @param username Username
	 * @param passwd Password
	 */
	public void addBasicAuth(String username, String passwd) {
		// add/replace basic Authorization authentication
		String authz = Base64.encodeBytes((username + ":" + passwd).getBytes());
		reqHeaders.put("Authorization", "Basic " + authz);
	}
	
	
	public String getSummary() {		
		String out = "";


		switch (respKind) {

		case TIMEOUT:
			out = "Timeout";
			break;

		case SUCCESS:
			out = "HTTP Success " + respCode + " " + respMsg + ( (respBody != null) ? (" (" + respBody.length + "-byte body)") : "" );
			break;

		case ERROR:
			out = "HTTP Error " + respCode + " " + respMsg + ( (respBody != null) ? (" (" + respBody.length + "-byte body)") : "" );
			break;			
			
		case EXCEPTION:
			out = (respException == null) ? "Exception: null" : ("Exception: " + respException.getClass().getName() + ":" + respException.getMessage());
			break;
			
		case INPROGRESS:
			out = "In Progress";
			break;
			
		default:
			out = "Unknown respKind " + respKind;
		}
		return out;
	}


	/**
	 * Method to determine is response code is HTTP Success or Http Error
	 * @param code Http code
	 * @return Either SUCCESS or ERROR
	 */
	protected int respCodeToKind(int code) {
		// Only 200 and 301 count as success; every other code, including other 2xx, is ERROR.
		return (code == 200 || code == 301) ? SUCCESS : ERROR;
	}


	public int request() {

		long tStart = TimeUtil.now();
		// Only the INPROGRESS check and set are synchronized. A second call during a request
		// returns INPROGRESS at once instead of starting another.
		synchronized (this) {			
			if (respKind == INPROGRESS)
				return respKind; // ... you may be double-posting!
			respKind = INPROGRESS;
		}

		// Clears results from any earlier call, since the same object can be re-requested.
		respException = null;
		respBody = null;
		respHeaders = null;
		respCode = 0;
		respMsg = null;
		int err = INPROGRESS;
		int retryCount = 0;

		// The loop runs at most MAX_INTERNAL_RETRY times. Every performRequest path returns true,
		// so one attempt always ends it in practice.
		while (retryCount++ < MAX_INTERNAL_RETRY) {
			long elapsedTime = TimeUtil.now() - tStart;

			// Small backward clock jumps up to 1 s are tolerated. A larger jump ends the loop and
			// leaves respKind as INPROGRESS.
			if (elapsedTime < -1000L) {
				Log.e("Time is going backwards!");
				break;
			} else if (reqTimeout > 0 && elapsedTime > reqTimeout) {
				break; // ... out of time
			}

			Log.i("Try " + retryCount + " timeout " + (reqTimeout - elapsedTime));

			boolean done = performRequest((int) (reqTimeout - elapsedTime));

			if (done)
				break;

			// ... now do this internal retry
			try {
				Thread.sleep(INTERNAL_RETRY_DELAY_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
		// otherwise, fall through ... we timed out without getting a definitive answer
		err = respKind;
		return err;
	}


	private boolean performRequest(int timeoutMsec) {  // returns true if completed and/or successful, returns false if internal retry okay

		responseStream = null;
		// Each attempt uses a fresh client, which the finally block shuts down.
		httpClient = null;  // create a new one each time

		try {

			HttpRequestBase httpUriRequest;
			httpClient = new DefaultHttpClient();

			if (reqPost == null && reqPostBytes == null) {
				httpUriRequest = new HttpGet(reqUrl);
			} else {
				httpUriRequest = new HttpPost(reqUrl);
				addContentTypeHeader((HttpPost)httpUriRequest);
				((HttpPost)httpUriRequest).setEntity(getEntity());
			}

			// send any request headers that are set
			Set<String> keys = reqHeaders.keySet();
			for (String key : keys) {
				String val = reqHeaders.get(key);
				httpUriRequest.addHeader(key, val);
			}

			// override session timeout with an absolute timeout ...
			//  in milliseconds
			httpUriRequest.getParams().setIntParameter(
					CoreConnectionPNames.SO_TIMEOUT, timeoutMsec); // property specified by HttpParams
			httpUriRequest.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutMsec); // property specified by HttpParams

			Log.i("executing request " + httpUriRequest.getRequestLine());

			HttpResponse response;
			response = httpClient.execute(httpUriRequest);

			Log.i("got response " + response.getStatusLine());

			responseEntity = response.getEntity();

			HttpEntity respEntity = response.getEntity();

			// Now, let's get the response data ...

			respCode = response.getStatusLine().getStatusCode();
			respMsg = response.getStatusLine().getReasonPhrase();

			respHeaders = new HashMap<String, String>();		
			Header h[] = response.getAllHeaders();
			for (int i=0; i < h.length; i++) {
				Header thisHeader = h[i];
				respHeaders.put(thisHeader.getName(), thisHeader.getValue());

			}

			int entityLen = 0;

			// Pull out the entity.  In the event of any problem, zero-length the entity
			if (respEntity == null) {
				Log.e("no response entity.  this may not actually be an error. " + reqUrl);
			} else {
				// getContentLength is -1 when unknown, which selects the growing-buffer read
				// below. Lengths above the int range truncate when cast.
				entityLen = (int)respEntity.getContentLength();
			}

			if (entityLen == 0) {
				respBody = new byte[0];
			} else {

				responseStream = respEntity.getContent();

				if (responseStream == null) {
					// Special case: if we can't get an input stream, return an empty body
					Log.w("Unable to get input stream, returning 0-length body");
					respBody = new byte[0];
				}
				else {
					// A short read is logged but the full-size array is kept, so the tail stays
					// zero.
					if (entityLen > 0) {	// We have a defined amount of data to read now ...
						respBody = new byte[entityLen];
						int numrd = 0;
						while (numrd < entityLen) {
							int cc = responseStream.read(respBody, numrd, entityLen - numrd);  // if count <= 0, break out of loop!
							if (cc <=0)
								break;
							numrd += cc;
						}
						if (numrd != entityLen)
							Log.w("read " + numrd + " bytes instead of expected " + entityLen);
					} else {
						// Unknown length -- read until the stream ends, growing the
						//  buffer by an extra 2k chunk whenever it is full.
						byte [] buf = new byte[2048];
						boolean done = false;
						int offset = 0;
						while (!done) {
							int len = responseStream.read(buf, offset, buf.length - offset);
							if (len <= 0)  // we are done -- or an error happened, so we used what we got
								done = true;
							else {
								offset += len;
								// The buffer grows by 2048 whenever it fills: 2048 → 4096 → 6144.
								if (offset == buf.length) { // Expand buff
									byte [] buf1 = new byte[buf.length + 2048];
									System.arraycopy(buf, 0, buf1, 0, buf.length);
									buf = buf1;
								}
							}
						}
						// Trim the unused tail of the buffer
						if (offset != buf.length) {
							byte [] buf1 = new byte[offset];
							System.arraycopy(buf, 0, buf1, 0, offset);
							buf = buf1;
						}
						respBody = buf;
					}
				}
			}
			// end if (entityLen == 0)

			// We got stuff, so return what we got
			respKind = respCodeToKind(respCode);
			return true;  // we are done, successfully!		

		} catch (SocketTimeoutException ste) {

			// we timed out, so we need to give up
			respKind = TIMEOUT;
			return true;  

		} catch (Exception e) {
			// let this go ...
			respKind = EXCEPTION;
			respException = e;
			Log.w("Exception " + e + " on net request to " + reqUrl);
			return true;
		} finally {
			// Each cleanup step has its own try, so one failure does not skip the others, and the
			// fields are reset for the next attempt.
			try {
				if (responseEntity != null)  {
					responseEntity.consumeContent();
				}
			} catch (Exception e) {
				Log.e("error consuming content " + e);
			}	

			responseEntity = null;

			try {
				if (responseStream != null)  
					responseStream.close();
			} catch (Exception e) {
				Log.e("error closing inputstream " + e);
			}

			responseStream = null;

			try {
				if (httpClient != null)  
					httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				Log.e("error shutting down httpClient " + e);
			}						

			httpClient = null;
		}
	}

	private void addContentTypeHeader(HttpPost httppost) {
		// Only these three spellings are recognised as a caller-supplied type. Otherwise
		// binary/octet-stream is set, then any caller headers are added afterwards.
		if (reqHeaders.containsKey("Content-Type") ||
				reqHeaders.containsKey("Content-type") ||
				reqHeaders.containsKey("content-type"))
			return; // ... we've already overwritten default
		httppost.setHeader("Content-Type", "binary/octet-stream");
	}
}
